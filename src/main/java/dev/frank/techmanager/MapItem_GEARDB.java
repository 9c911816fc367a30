/*
 * Plain holder of three package-visible string fields, with no methods.
 */
package dev.frank.techmanager;

public class MapItem_GEARDB {
    String COD_AGEN;
    String COD_ARTI;
    String DES_ARTI;


}
