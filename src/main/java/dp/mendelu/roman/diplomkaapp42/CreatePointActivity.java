/*
 * Reads a latitude, a longitude and a text value from three fields. When both coordinates are in
 * range, it builds a JSON document from the Constants template and hands it to SyncIniciate. The
 * value -200 marks a coordinate as missing or rejected, since it lies outside both valid ranges,
 * and either marker stops the save.
 */
package dp.mendelu.roman.diplomkaapp42;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

public class CreatePointActivity extends Activity{
    private static final String TAG = "CreatePointActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);
    }

    public void savePoint(View v) {
        EditText editText=findViewById(R.id.editText);
        EditText editText2=findViewById(R.id.editText2);
        EditText editText3=findViewById(R.id.editText3);
        float lat;
        float lng;
        // Empty text yields the -200 marker, and so does unparsable text below; the range check
        // then rejects it with a toast.
        if(editText.getText().toString().isEmpty()){
            lat=-200;
        }
        else{
            // Text that is no number, such as a lone minus sign or point, is rejected like an
            // empty field.
            try {
                lat=Float.parseFloat(editText.getText().toString());
            } catch (NumberFormatException e) {
                lat=-200;
            }
        }
        // The bounds are inclusive: 90 and -90 pass, while 90.5 fails. The re-parse in the else
        // branch cannot throw, because text that failed to parse left lat at -200, which takes
        // this branch.
        if (lat>90||lat<-90){
            lat=-200;
            Toast.makeText(this,"Latitude wrong scale <-90,90>, item not saved.",Toast.LENGTH_SHORT).show();
        }
        else{
            lat=Float.parseFloat(editText.getText().toString());
        }
        if(editText2.getText().toString().isEmpty()){
            lng=-200;

        }
        else{
            try {
                lng=Float.parseFloat(editText2.getText().toString());
            } catch (NumberFormatException e) {
                lng=-200;
            }
        }
        // Longitude follows the same scheme with inclusive bounds -180 to 180; for example, 181
        // gives -200 and a toast.
        if (lng>180||lng<-180){
            lng=-200;
            Toast.makeText(this,"Longitude wrong scale <-180,180>, item not saved.",Toast.LENGTH_SHORT).show();
        }
        else{
            lng=Float.parseFloat(editText2.getText().toString());
        }

        // The entered text is escaped as JSON string content, without the quotes that the template
        // holds.
        String jsonPart=JSONObject.quote(editText3.getText().toString());
        jsonPart=jsonPart.substring(1, jsonPart.length()-1);

        // The escaped text becomes the sync_id value inside the template.
        String json= Constants.JSONSTART+jsonPart+Constants.JSONSAMPLE;
        // A save only happens when neither coordinate holds the marker. Each rejected coordinate
        // has already shown its toast above.
        if(lat!=-200&&lng!=-200) {
            Log.i(TAG, json+lat+lng);
            // SyncIniciate gets this activity as its context, together with the JSON and both
            // coordinates.
            SyncIniciate sync = new SyncIniciate(this, json, lat, lng);
            sync.execute();
        }
    }
}
