// Stand-in for MPAndroidChart (v3.1 API): Legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
