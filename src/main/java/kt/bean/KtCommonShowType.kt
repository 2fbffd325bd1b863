package kt.bean

/**
 * Common case show type
 */
class KtCommonShowType {

    /**
     * Each S_ string pairs with the Int code declared right after it; EMPTY has only an Int code.
     */
    companion object {

        /**
         * Load Type for Carousel
         */
        val S_CAROUSEL = "CAROUSEL"
        val CAROUSEL = 1

        /**
         * Load type for List square
         */
        val S_LIST_HORIZON_SQUARE_IMG = "LIST_HORIZON_SQUARE_IMG"
        /**
         * 2*17 gives 34 here and 3*17 gives 51 below, distinct from the plain codes 1 to 6.
         */
        val LIST_HORIZON_SQUARE = 2*17

        /**
         * Load type for list long
         */
        val S_LIST_HORIZON_LONG_IMG = "LIST_HORIZON_LONG_IMG"
        val LIST_HORIZON_LONG = 3 * 17

        /**
         *Load Type for list vertical
         */
        val S_LIST_VERTICAL = "LIST_VERTICAL_LONG_IMG"
        val LIST_VERTICAL = 3

        /**
         * Load Type for BLOCK
         */
        val S_BLOCK = "BLOCK"
        val BLOCK = 4

        /**
         * Load type for member
         */
        val S_MEMBER = "MEMBER"
        val MEMBER = 5

        /**
         * Empty Case
         */
        val EMPTY = 6

    }

}
