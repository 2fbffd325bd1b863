/*
 * Holds the showcase content layout id; instances are not allowed.
 */
package uk.co.deanwild.materialshowcaseview;

public final class R$layout {
   public static final int showcase_content;

   static {
      showcase_content = 2131494117;
   }

   private R$layout() {
   }
}
