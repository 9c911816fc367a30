/*
 * SAX handler that turns each client element of the import XML into a MapItem and appends it to a
 * list owned by the caller. The SAX parser calls startElement once per element in document order,
 * so the list keeps the XML's order. Wrapper elements such as the root have no COD_AGEN attribute
 * and add nothing.
 */
package dev.frank.techmanager;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads the clients' XML of the cloud import: every element with a COD_AGEN attribute is one
 * client, its fields are attributes named like the MapItem fields. A missing attribute stays null.
 */
public class Parser extends DefaultHandler {

    /**
     * Shared with the caller, which reads it after parsing; nothing here clears it, so reusing one
     * list adds rows to those already there.
     */
    private final ArrayList<MapItem> itemList;

    public Parser(ArrayList<MapItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // getValue returns null for an absent attribute, which is how non-client elements are
        // skipped.
        if (attributes.getValue("COD_AGEN") == null) {
            return;
        }
        MapItem item = new MapItem();
        item.COD_AGEN = attributes.getValue("COD_AGEN");
        item.RAG_SOCI = attributes.getValue("RAG_SOCI");
        item.RIF_INDI = attributes.getValue("RIF_INDI");
        item.RIF_AVVI = attributes.getValue("RIF_AVVI");
        item.RIF_CITT = attributes.getValue("RIF_CITT");
        item.RIF_PROV = attributes.getValue("RIF_PROV");
        item.TEL_NUME = attributes.getValue("TEL_NUME");
        item.RIF_MAIL = attributes.getValue("RIF_MAIL");
        item.DES_IMPI = attributes.getValue("DES_IMPI");
        itemList.add(item);
    }
}
