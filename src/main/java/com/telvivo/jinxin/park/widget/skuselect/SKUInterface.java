package com.telvivo.jinxin.park.widget.skuselect;

/**
 * Use for getting callback while tag selected.
 *
 */

public interface SKUInterface {

    /**
     * Callback Function for get attribute while tag selected.
     *
     * @param attr attribute which have been selected.
     */
    void selectedAttribute(String[] attr);

    /**
     * Callback Function for get attribute while tag unchecked.
     *
     * @param attr attribute which have been unchecked.
     */
    void uncheckAttribute(String[] attr);
}
