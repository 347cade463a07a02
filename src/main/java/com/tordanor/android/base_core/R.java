package com.tordanor.android.base_core;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int app_name = 0x7f14002b;
  }
}
