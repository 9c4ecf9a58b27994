/*
 * Stand-in for the App42 SDK and its cloud, which no registry here serves: only the members that
 * this app calls. The collections live in memory for the life of the process, shared by every
 * service object and guarded by one lock.
 */
package com.shephertz.app42.paas.sdk.android.storage;

import com.shephertz.app42.paas.sdk.android.App42CallBack;
import com.shephertz.app42.paas.sdk.android.App42NotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * JSON documents kept in named collections of named databases.
 */
public class StorageService {

    private static final Map<String, ArrayList<Storage.JSONDocument>> COLLECTIONS = new HashMap<>();

    private GeoTag geoTag;

    /**
     * The tag goes with the next document inserted through this service.
     */
    public void setGeoTag(GeoTag geoTag) {
        this.geoTag = geoTag;
    }

    public Storage insertJSONDocument(String dbName, String collectionName, String json) {
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a JSON object: " + json, e);
        }
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = utc.format(new Date());
        Storage.JSONDocument doc = new Storage.JSONDocument(
                UUID.randomUUID().toString().replace("-", ""), now, now, json, geoTag);
        geoTag = null;
        synchronized (COLLECTIONS) {
            collection(dbName, collectionName).add(doc);
        }
        return answer(dbName, collectionName, doc);
    }

    /**
     * The callback runs on the calling thread before this returns, unlike the App42 SDK, whose
     * callback versions do the call in the background.
     */
    public void insertJSONDocument(String dbName, String collectionName, String json, App42CallBack callBack) {
        try {
            callBack.onSuccess(insertJSONDocument(dbName, collectionName, json));
        } catch (RuntimeException e) {
            callBack.onException(e);
        }
    }

    /**
     * The collection's documents, oldest first, in a list of the caller's own.
     */
    public Storage findAllDocuments(String dbName, String collectionName) {
        synchronized (COLLECTIONS) {
            return new Storage(dbName, collectionName, new ArrayList<>(collection(dbName, collectionName)));
        }
    }

    public void findAllDocuments(String dbName, String collectionName, App42CallBack callBack) {
        try {
            callBack.onSuccess(findAllDocuments(dbName, collectionName));
        } catch (RuntimeException e) {
            callBack.onException(e);
        }
    }

    public Storage findDocumentById(String dbName, String collectionName, String docId) {
        synchronized (COLLECTIONS) {
            return answer(dbName, collectionName, collection(dbName, collectionName).get(indexOf(dbName, collectionName, docId)));
        }
    }

    public void deleteDocumentById(String dbName, String collectionName, String docId) {
        synchronized (COLLECTIONS) {
            collection(dbName, collectionName).remove(indexOf(dbName, collectionName, docId));
        }
    }

    private static int indexOf(String dbName, String collectionName, String docId) {
        if (docId == null || docId.trim().isEmpty()) {
            throw new IllegalArgumentException("DocId parameter can not be blank");
        }
        ArrayList<Storage.JSONDocument> docs = collection(dbName, collectionName);
        for (int i = 0; i < docs.size(); i++) {
            if (docs.get(i).getDocId().equals(docId)) {
                return i;
            }
        }
        throw new App42NotFoundException("No document " + docId + " in " + dbName + "/" + collectionName);
    }

    private static ArrayList<Storage.JSONDocument> collection(String dbName, String collectionName) {
        return COLLECTIONS.computeIfAbsent(dbName + "/" + collectionName, key -> new ArrayList<>());
    }

    private static Storage answer(String dbName, String collectionName, Storage.JSONDocument doc) {
        ArrayList<Storage.JSONDocument> docs = new ArrayList<>();
        docs.add(doc);
        return new Storage(dbName, collectionName, docs);
    }
}
