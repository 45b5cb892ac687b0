// Stand-in for the view-property helper com.b.a.a_2 (NineOldAndroids' ViewHelper): hands on to View's own setters.
package com.b.a;

import android.view.View;

public final class a_2 {
    public static void a(View view, float alpha) { view.setAlpha(alpha); }
    public static void b(View view, float pivotX) { view.setPivotX(pivotX); }
    public static void c(View view, float pivotY) { view.setPivotY(pivotY); }
    public static void d(View view, float scaleX) { view.setScaleX(scaleX); }
    public static void e(View view, float scaleY) { view.setScaleY(scaleY); }
    public static void f(View view, float translationX) { view.setTranslationX(translationX); }
}
