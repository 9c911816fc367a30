/*
 * SAX handler that appends one MapItem_GEARDB to a caller-owned list, in document order, for each
 * element that has COD_AGEN. That code is the only link between a gear row and its client.
 */
package dev.frank.techmanager;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads the gear XML of the cloud import: every element with a COD_AGEN attribute is one gear
 * row of that client. A missing attribute stays null.
 */
public class Parser_GEARDB extends DefaultHandler {

    private final ArrayList<MapItem_GEARDB> itemList;

    public Parser_GEARDB(ArrayList<MapItem_GEARDB> itemList) {
        this.itemList = itemList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Elements without the client code, such as the root, add nothing.
        if (attributes.getValue("COD_AGEN") == null) {
            return;
        }
        MapItem_GEARDB item = new MapItem_GEARDB();
        item.COD_AGEN = attributes.getValue("COD_AGEN");
        item.COD_ARTI = attributes.getValue("COD_ARTI");
        item.DES_ARTI = attributes.getValue("DES_ARTI");
        itemList.add(item);
    }
}
