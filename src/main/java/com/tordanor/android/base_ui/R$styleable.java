/*
 * Groups attribute resource IDs into one int array per custom view or helper, which is the form
 * Android's obtainStyledAttributes takes to read XML attributes. A value's position in its array
 * is the index used to fetch it from the resulting TypedArray. Every array lists its IDs in
 * ascending order.
 */
package com.tordanor.android.base_ui;

public abstract class R$styleable {
  public static final int[] ClippedRoundRect = {
    2130969893
  };
  public static final int[] ClockTextView = {
    2130968881, 2130968882, 2130968883, 2130970084
  };
  public static final int[] CustomCarousel = {
    2130969159, 2130969423, 2130969545, 2130969657, 2130969888
  };
  public static final int[] FingerPrintView = {
    2130968708, 2130969223, 2130969224, 2130969279, 2130969280, 2130969281, 2130969285, 2130969286
  };
  public static final int[] MaskedEditText = {
    2130969414, 2130969578, 2130969637, 2130969638, 2130969668
  };
  /**
   * ShimmerFrameLayout holds 20 IDs, so its valid indices run from 0 to 19.
   */
  public static final int[] ShimmerFrameLayout = {
    2130969956, 2130969957, 2130969958, 2130969959, 2130969960, 2130969961, 2130969962, 2130969963, 2130969964, 2130969965, 2130969966, 2130969967, 2130969968, 2130969969, 2130969970, 2130969971, 2130969972, 2130969973, 2130969974, 2130969975
  };
  public static final int[] SizeHelper = {
    2130969352, 2130969353, 2130969772, 2130969773, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778, 2130969779, 2130970352, 2130970353, 2130970354
  };
}
