/*
 * Pairs each purchase plan with a fixed integer and maps integers back to plans.
 */
package co.raldevex.qiblacompass.model;

public enum MarketProductType {
    SIX_MONTHS(0),
    ONE_YEAR(1),
    LIFE_TIME(2);

    private int value;

    MarketProductType(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return value;
    }

    /**
     * This is not the inverse of getValue: 0 gives LIFE_TIME, 1 gives SIX_MONTHS, 2 gives
     * ONE_YEAR, and any other number falls back to LIFE_TIME.
     */
    public static MarketProductType getEnum(int intValue){
        MarketProductType productType = LIFE_TIME;
        switch (intValue) {
            case 0:
                productType = LIFE_TIME;
                break;
            case 1:
                productType = SIX_MONTHS;
                break;
            case 2:
                productType = ONE_YEAR;
                break;
        }

        return productType;
    }

}
