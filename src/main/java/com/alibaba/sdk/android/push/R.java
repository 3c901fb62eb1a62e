package com.alibaba.sdk.android.push;

public final class R {
  private R() {
  }

  public static final class string {
    /**
     * Android resource ID for the app_name string; it has to match the packaged resource table.
     */
    public static final int app_name = 2131558486;

    private string() {
    }
  }
}
