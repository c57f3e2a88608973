package com.garlevik;

/**
 * The two flags of a validated response, passed on to ResultCallback.onResult in this order.
 */
class ValidationParams {

    private final boolean firstFlag;

    private final boolean secondFlag;

    ValidationParams(final boolean firstFlag, final boolean secondFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    boolean isFirstFlag() {
        return firstFlag;
    }

    boolean isSecondFlag() {
        return secondFlag;
    }
}
