/*
 * Declares a receiver that adds nothing to BaseReceiver and keeps all of its behaviour.
 */
package com.alibaba.sdk.android.push;

import com.taobao.accs.base.BaseReceiver;

public class SystemEventReceiver
        extends BaseReceiver
{

}
