/*
 * Parses a push payload as JSON and, when the given service type equals the one from a new
 * UrlAndParms, dispatches on its "action" code. Only the buy action does any work: it copies cId,
 * name, gName and number into one YXPushMessageBuy that the shared instance keeps and reuses.
 * Winning, unveiled and unknown codes fall through with no effect, and JSON errors are only
 * printed.
 */
package com.valteno.util.push;

import com.valteno.web.UrlAndParms;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil {
	
	/**
	 * Created on the first buy message and reused; each later buy message overwrites its fields.
	 */
	private YXPushMessageBuy voWinningMsg;
	
	
	private static PushUtil pushUtil;
	
	/**
	 * Lazily creates the single instance on the first call and returns that same one afterwards.
	 */
	public static PushUtil gePushUtil(){
		if(pushUtil == null){
			pushUtil = new PushUtil();
		}
		return pushUtil;
	}
	
	public void initData(String data, String serviceType){
		
		try {
			JSONObject json = new JSONObject(data);
			// The payload is parsed before this check, so malformed JSON is reported even when the
			// service type does not match.
			if(!serviceType.equals(new UrlAndParms().getServiceType())){
				return;
			}
			switch (json.getInt("action")) {
			case PushMessageAction.ACTION_WINNING:
				
				break;
			case PushMessageAction.ACTION_BUY:
				if(voWinningMsg == null){
					voWinningMsg = new YXPushMessageBuy();
				}
				// All four keys are read before any setter runs, so a missing key throws into the
				// catch and leaves the earlier field values unchanged.
				String cId = json.getString("cId");
				String name = json.getString("name");
				String gName = json.getString("gName");
				int number = json.getInt("number");
				
				voWinningMsg.setcId(cId);
				voWinningMsg.setgName(gName);
				voWinningMsg.setName(name);
				voWinningMsg.setNumber(number);
				break;
			case PushMessageAction.ACTION_UNVEILED:
	
				break;
			default:
				break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
