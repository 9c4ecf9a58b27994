/*
 * Stand-in for the App42 SDK and its cloud, which no registry here serves: only the members that
 * this app calls.
 */
package com.shephertz.app42.paas.sdk.android.storage;

import java.util.ArrayList;

/**
 * The answer of a storage call: the documents it found or stored in one collection.
 */
public class Storage {

    private final String dbName;
    private final String collectionName;
    private final ArrayList<JSONDocument> jsonDocList;

    Storage(String dbName, String collectionName, ArrayList<JSONDocument> jsonDocList) {
        this.dbName = dbName;
        this.collectionName = collectionName;
        this.jsonDocList = jsonDocList;
    }

    public String getDbName() {
        return dbName;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public ArrayList<JSONDocument> getJsonDocList() {
        return jsonDocList;
    }

    public int getRecordCount() {
        return jsonDocList.size();
    }

    /**
     * One stored document. Times are ISO-8601 UTC text, such as 2015-12-23T01:41:40.437Z.
     */
    public static class JSONDocument {

        private final String docId;
        private final String createdAt;
        private final String updatedAt;
        private final String jsonDoc;
        private final GeoTag location;

        JSONDocument(String docId, String createdAt, String updatedAt, String jsonDoc, GeoTag location) {
            this.docId = docId;
            this.createdAt = createdAt;
            this.updatedAt = updatedAt;
            this.jsonDoc = jsonDoc;
            this.location = location;
        }

        public String getDocId() {
            return docId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getJsonDoc() {
            return jsonDoc;
        }

        public GeoTag getLocation() {
            return location;
        }
    }
}
