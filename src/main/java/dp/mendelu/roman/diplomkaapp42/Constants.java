/*
 * Holds the names the app shares: the local SQLite database, table and column names, the App42
 * database, collection and keys, and a JSON template for new points. The column names match the
 * keys AsyncLoadJSONDoc puts into ContentValues and the doc_id=? clause in AsyncDelRow. Renaming
 * one without the other breaks those queries. Constants declared without public are visible only
 * inside this package.
 */
package dp.mendelu.roman.diplomkaapp42;

public class Constants {

    public static final String DB_TAG = "tag";
    /**
     * DB DATABASE LOCAL
     */
    static final String DATABASE_NAME = "db";
    static final String DATABASE_NAME_REPORTS = "db2";
    public static final String TABLE_NAME = "geometry";
    public static final String TABLE_NAME_REPORTS = "reports";
    /**
     * Rows
     */
    public static final String UPDATED_AT = "updated_at";
    public static final String CREATED_AT = "created_at";
    public static final String DOC_ID = "doc_id";
    public static final String JSON = "json";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String LOG = "log";
    public static final String TIME = "time";
    /**
     * CLOUD DATABASE
     */
    static final String CLOUD_DB_NAME = "diplomka";
    static final String COLLECTION_NAME = "test";
    /**
     * Passed to App42API.initialize in CloudTransferActivity.initApi.
     */
    static final String API_KEY = "YOUR_API_KEY";
    static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * JSONSTART + id + JSONSAMPLE forms one JSON object. JSONSAMPLE begins by closing the sync_id
     * string, so for id abc the result starts {"sync_id":"abc","projects":[. CreatePointActivity
     * escapes the id before it is inserted.
     */
    static final String JSONSTART = "{\"sync_id\":\""; //add Json here
    /**
     * The rest of the template is fixed: one project with two layer references and one point layer
     * with two features. The final ]} closes it, so the whole string parses as one object once the
     * id is inserted.
     */
    static final String JSONSAMPLE = "\"," +
            "\"projects\":[" +
            "{\"scheme\":\"clienttestuser\",\"hash\":\"2014-09-22 11:40:07.355724\",\"name\":\"mereni-v-brne\",\"layers\":[" +
            "{\"scheme\":\"clienttestuser\",\"hash\":\"2014-09-22 11:40:07.355724\",\"name\":\"stromy-v-brne-1\",\"properties\":{\"transparency\":50,\"symbology\":\"nazev\",\"order\":1,\"color\":\"FFFFFF\",\"visibility\":true,\"zoom_threshold\":20},\"type\":\"LayerInProject\"}," +
            "{\"scheme\":\"clienttestuser\",\"hash\":\"2014-09-22 11:40:07.355724\",\"name\":\"stromy-v-brne-2\",\"properties\":{\"transparency\":50,\"symbology\":\"nazev\",\"order\":1,\"color\":\"FFFFFF\",\"visibility\":true,\"zoom_threshold\":20},\"type\":\"LayerInProject\"}" +
            "]," +
            "\"properties\":{\"title\":\"Měření v Brně\",\"last_longitude\":1.2,\"description\":\"This project contains ...\",\"last_latitude\":1.1,\"public\":true,\"last_zoom_level\":1.3},\"type\":\"Project\"}]," +
            "\"layers\":[" +
            "{\"scheme\":\"clienttestuser\",\"hash\":\"2014-09-22 11:40:07.355724\",\"name\":\"stromy-v-brne\",\"features\":[" +
            "{\"id\":1,\"hash\":\"hashFeature\",\"properties\":{\"precision\":23.8,\"created\":\"2013-12-20 13:00:00\",\"last_edit\":\"2013-12-20 13:00:00\"},\"attributes\":[{\"hash\":\"hash1\",\"name\":\"height\",\"value\":\"15.5\"},{\"hash\":\"hash2\",\"name\":\"width\",\"value\":\"None\"}],\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[10.15,4.2]}}," +
            "{\"id\":2,\"hash\":\"hashFeature\",\"properties\":{\"precision\":23.8,\"created\":\"2013-12-20 13:00:00\",\"last_edit\":\"2013-12-20 13:00:00\"},\"attributes\":[{\"hash\":\"hash1\",\"name\":\"height\",\"value\":\"15.5\"},{\"hash\":\"hash2\",\"name\":\"width\",\"value\":\"2.1\"}],\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[100.1,200.2]}}" +
            "]," +
            "\"properties\":{\"title\":\"Stromy v Brně\",\"created\":\"2013-12-20 13:00:00\",\"description\":\"Stromy v campusu MENDELU\",\"last_edit\":\"2013-12-20 13:00:00\",\"public\":true,\"kind\":\"point\"},\"attributes\":[{\"title\":\"Vyska\",\"hash\":\"hash1\",\"name\":\"height\",\"kind\":\"double precision\"},{\"title\":\"Sirka\",\"hash\":\"hash2\",\"name\":\"width\",\"kind\":\"double precision\"}]," +
            "\"type\":\"Layer\"}" +
            "]}";






}
