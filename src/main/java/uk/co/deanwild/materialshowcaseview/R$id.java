/*
 * Integer view ids for the showcase content, each set once in the static block; the private
 * constructor stops instances.
 */
package uk.co.deanwild.materialshowcaseview;

public final class R$id {
   public static final int content_box;
   public static final int tv_content;
   public static final int tv_dismiss;
   public static final int tv_title;

   static {
      tv_content = 2131300119;
      content_box = 2131297127;
      tv_dismiss = 2131300126;
      tv_title = 2131300152;
   }

   private R$id() {
   }
}
