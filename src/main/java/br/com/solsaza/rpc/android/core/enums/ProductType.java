/*
 * Catalog of products: each constant pairs a numeric type code and product id with display text, a
 * channel code, a key, a package name and four integer amount settings, all read through getters.
 * The six-argument constructor leaves the amount settings at zero. HomeBaseFragment compares the
 * application's ProductType against BU and CELULAR to choose its screens and handlers.
 */
package br.com.solsaza.rpc.android.core.enums;

public enum ProductType {

    /**
     * BU's amount settings are 1, 3, 2 and 4, unlike the 500, 500, 900, 900 shared by the other
     * constants built with the ten-argument constructor.
     */
    BU(1, 4, "Bilhete Único", "RECARGA_NFC", "BU", "br.com.solsaza.rpc.android", 1, 3, 2, 4),
    /**
     * This constant and LOJA_VIRTUAL_BU use the six-argument constructor, so getMinValue,
     * getStepValue, getMaxValue and getLimitValue return Java's int default of 0 for both.
     */
    LOJA_VIRTUAL_BU_CONSULTOR(1, 5, "LOJA VIRTUAL BU CONSULTOR", "LOJA VIRTUAL BU CONSULTOR", "LOJA_VIRTUAL_BU_CONSULTOR", "br.com.solsaza.rpc.android"),
    NOSSO(11, 7, "Nosso", "RECARGA-NCF-NOSSO", "NOSSO", "br.com.solsaza.rpc.android.nosso", 500, 500, 900, 900),
    BOM(1, 8, "BOM", "RECARGA-NCF-BOM", "BOM", "br.com.solsaza.rpc.android.bom", 500, 500, 900, 900),
    VEM(203, 9, "VEM", "RECARGA-NCF-VEM", "VEM", "br.com.solsaza.rpc.android.vem", 500, 500, 900, 900),
    TEM(200, 10, "TEM", "RECARGA-NCF-TEM", "TEM","br.com.solsaza.rpc.android.tem", 500, 500, 900, 900),
    BEM_LEGAL(228, 11, "Bem Legal", "RECARGA-NCF-BEM-LEGAL", "BEM_LEGAL", "br.com.solsaza.rpc.android.bem.legal", 500, 500, 900, 900),
    LOJA_VIRTUAL_BU(1, 12, "LOJA VIRTUAL BU", "LOJA VIRTUAL BU","LOJA-VIRTUAL-BU", "br.com.solsaza.rpc.android.loja.virtual.bu"),
    CELULAR(1, 21, "CELULAR", "PONTOCERTO_CELULAR", "CELULAR", "br.com.solsaza.rpc.android.celular", 500, 500, 900, 900);

    /**
     * typeCode is 1 for five constants, so it does not identify a product. productId differs for
     * every constant and does.
     */
    private int typeCode;
    private int productId;
    private String displayName;
    private String channelCode;
    /**
     * productKey matches the constant name for every constant except LOJA_VIRTUAL_BU, whose key
     * uses hyphens instead of underscores.
     */
    private String productKey;
    private String packageName;

    private int minValue;
    private int stepValue;
    private int maxValue;
    private int limitValue;

    ProductType(int typeCode, int productId, String displayName, String channelCode, String productKey, String packageName){

        this.typeCode = typeCode;
        this.productId = productId;
        this.displayName = displayName;
        this.channelCode = channelCode;
        this.productKey = productKey;
        this.packageName = packageName;
    }

    ProductType(int typeCode, int productId, String displayName, String channelCode, String productKey, String packageName, int minValue, int stepValue, int maxValue, int limitValue){

        this.typeCode = typeCode;
        this.productId = productId;
        this.displayName = displayName;
        this.channelCode = channelCode;
        this.productKey = productKey;
        this.packageName = packageName;
        this.minValue = minValue;
        this.stepValue = stepValue;
        this.maxValue = maxValue;
        this.limitValue = limitValue;
    }

    public int getProductId() {
        return productId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public int getStepValue() {
        return stepValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getLimitValue() {
        return limitValue;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getPackageName() {
        return packageName;
    }
}
