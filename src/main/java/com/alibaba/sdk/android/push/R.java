package com.alibaba.sdk.android.push;

public final class R {
  private R() {
  }
}
