/*
 * Plain holder of nine package-visible string fields, with no methods.
 */
package dev.frank.techmanager;

public class MapItem {
    String COD_AGEN;
    String RAG_SOCI;
    String RIF_INDI;
    String RIF_AVVI;
    String RIF_CITT;
    String RIF_PROV;
    String TEL_NUME;
    String RIF_MAIL;
    String DES_IMPI;

}
