/*
 * Reads a latitude, a longitude and an id text from three fields and checks the coordinates. When
 * both pass, it starts SyncIniciate with the JSON built from Constants. Rejected input is marked
 * with -200 and reported by a toast, and nothing is sent then.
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
        EditText editText=(EditText)findViewById(R.id.editText);
        EditText editText2=(EditText)findViewById(R.id.editText2);
        EditText editText3=(EditText)findViewById(R.id.editText3);
        float m_EditText1;
        float m_EditText2;
        // -200 lies outside both allowed ranges, so an empty or unparsable field fails the range
        // check below and shows its toast; a value that passes can never equal the marker.
        if(editText.getText().toString().isEmpty()){
            m_EditText1=-200;
        }
        else{
            // Text that is no number, such as a lone minus sign or point, is rejected like an
            // empty field.
            try {
                m_EditText1=Float.parseFloat(editText.getText().toString());
            } catch (NumberFormatException e) {
                m_EditText1=-200;
            }
        }
        // For example, 95 fails with the toast, while 45.5 passes and is parsed again below, which
        // succeeds because the same text already parsed once.
        if (m_EditText1>90||m_EditText1<-90){
            m_EditText1=-200;
            Toast.makeText(this,"Latitude wrong scale <-90,90>, item not saved.",Toast.LENGTH_SHORT).show();
        }
        else{
            m_EditText1=Float.parseFloat(editText.getText().toString());
        }
        if(editText2.getText().toString().isEmpty()){
            m_EditText2=-200;

        }
        else{
            try {
                m_EditText2=Float.parseFloat(editText2.getText().toString());
            } catch (NumberFormatException e) {
                m_EditText2=-200;
            }
        }
        if (m_EditText2>180||m_EditText2<-180){
            m_EditText2=-200;
            Toast.makeText(this,"Longitude wrong scale <-180,180>, item not saved.",Toast.LENGTH_SHORT).show();
        }
        else{
            m_EditText2=Float.parseFloat(editText2.getText().toString());
        }

        // The entered text is escaped as JSON string content, without the quotes that the template
        // holds.
        String jsonPart=JSONObject.quote(editText3.getText().toString());
        // For input a"b, quote yields "a\"b", and dropping the first and last characters leaves
        // a\"b; empty input leaves an empty string.
        jsonPart=jsonPart.substring(1, jsonPart.length()-1);

        // The escaped text becomes the sync_id value inside the template.
        String json= Constants.JSONSTART+jsonPart+Constants.JSONSAMPLE;
        if(m_EditText1!=-200&&m_EditText2!=-200) {
            Log.i(TAG, json+m_EditText1+m_EditText2);
            SyncIniciate sync = new SyncIniciate(this, json, m_EditText1, m_EditText2);
            sync.execute();
        }
    }
}
