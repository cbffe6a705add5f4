/*
 * Fetches a JSON settings document when the service is created, saves its VersionCode to
 * preferences, and copies three of its string arrays into three SQLite tables. The Volley success
 * callback stores the parsed arrays in outer fields and starts one DecodeAppSettingData task for
 * the fonts array. Each task's onPostExecute starts the task for the next array (fonts, then
 * names, then font names), and the last one stops the service. The tasks share the outer
 * myDatabase field and the arrays set by the callback, so the arrays must be in place before the
 * first task starts.
 */
package com.norbenor.fnf.Service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norbenor.fnf.Adapter.DatabaseAdapter;
import com.norbenor.fnf.Encription.AppPrefs;
import com.norbenor.fnf.starter.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService extends Service {
    private static final String TAG_REQUEST = "MY_TAG";
    DatabaseAdapter dataBaseAdapter;
    SQLiteDatabase myDatabase;
    JSONObject jsonObject;
    /**
     * Set by the response callback; jsonNames and jsonFontsNamess are read later, on the main
     * thread, when earlier tasks finish.
     */
    JSONArray jsonFonts, jsonFontsNamess;
    JSONArray jsonNames;
    ConnectionDetector connectionDetector;
    JsonObjectRequest jsonObjRequest;
    AppPrefs objPref;
    private RequestQueue mVolleyQueue;
    /**
     * Used both to read the fonts array from the response and as the type string that selects the
     * fontTable branch and the next step in the chain.
     */
    String fontsKey = "Fonts";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All collaborators are created before getAppSettingData runs, because its callback uses
        // objPref and the decode tasks use dataBaseAdapter.
        objPref = new AppPrefs(DownloadService.this);
        mVolleyQueue = Volley.newRequestQueue(DownloadService.this);
        dataBaseAdapter = new DatabaseAdapter(DownloadService.this);
        connectionDetector = new ConnectionDetector(DownloadService.this);
        getAppSettingData();
    }

    @Override
    public void onDestroy() {
        // Stops Volley's dispatcher threads so the queue created in onCreate does not outlive the
        // service.
        mVolleyQueue.stop();
        super.onDestroy();
    }


    private void getAppSettingData() {
        // The stored base URL and file name are joined as plain strings with no separator added,
        // so the base must already end where the file name begins; buildUpon adds nothing here.
        Uri.Builder builders = Uri.parse(objPref.getDownloadURL() + objPref.getFileName()).buildUpon();
        jsonObjRequest = new JsonObjectRequest(Request.Method.GET, builders.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // Runs on the main thread; every lookup below must succeed before the first
                    // task starts, since the chained tasks read jsonNames and jsonFontsNamess
                    // later.
                    jsonObject = response;

                    // The version is saved before the arrays are parsed, so it is stored even if a
                    // later key is missing.
                    objPref.setCurrentVersion(jsonObject.getString("VersionCode"));

                    jsonFonts = jsonObject.getJSONArray(fontsKey);
                    jsonNames = jsonObject.getJSONArray("Names");
                    JSONObject jsonReadyNames = jsonObject.getJSONObject("ReadyNames");
                    // The font-name array sits one level deeper, inside the ReadyNames object.
                    jsonFontsNamess = jsonReadyNames.getJSONArray("FontsNamess");

                    // Only the first of the three tasks is started here; the others are chained
                    // from onPostExecute.
                    new DecodeAppSettingData(jsonFonts, fontsKey).execute();


                } catch (Exception e) {
                    // A missing key or wrong type lands here, and then no decoding task is
                    // started.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                // Every kind of error ends the service the same way.
                stopSelf();
            }
        });
        // Each attempt may take 30 seconds, using Volley's default retry count and backoff
        // multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);

    }

    /**
     * Being an inner class, each instance reads and writes the service's fields; one instance
     * handles one array, chosen by its type string compared case-insensitively.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {

        JSONArray jsonArr;
        String type;
        JSONArray jsonArrayVideo;


        public DecodeAppSettingData( JSONArray response, String Type) {
            jsonArr = response;
            type = Type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Object... params) {
            try {

                // The handle is stored in the outer field and
                // closed in the finally below, so each task opens its own.
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME,
                        MODE_PRIVATE, null);
                if (type.equalsIgnoreCase(fontsKey)) {

                    // The table is rebuilt only when its row count differs from the array length:
                    // 40 rows against 40 elements skips the rewrite even if the names differ,
                    // while 40 against 42 deletes all rows and inserts 42.
                    if (dataBaseAdapter.getNoOfRecord("fontTable") != jsonArr.length()) {
                        dataBaseAdapter.DeleteAllRecord("fontTable");

                        // The statement is compiled once and reused for every row; clearBindings
                        // drops the previous row's value before the next bind.
                        String insertQuery = "INSERT INTO fontTable(FontName) VALUES (?);";
                        SQLiteStatement insertStatement = myDatabase.compileStatement(insertQuery);

                        // All inserts run inside one transaction, so they are written together
                        // rather than one commit per row.
                        myDatabase.beginTransaction();
                        try {

                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                insertStatement.clearBindings();
                                insertStatement.bindString(1, jObj.getString("FontName"));

                                insertStatement.execute();
                            }

                            // Reads the last element again only to log it; with an empty array the
                            // index is -1, which throws and is caught just below.
                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            Log.e("Font ", " :: " + jObj.getString("FontName"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The transaction is marked successful after the catch, so rows inserted
                        // before an exception are still committed.
                        myDatabase.setTransactionSuccessful();
                        myDatabase.endTransaction();
                        insertStatement.close();
                    }
                } else if (type.equalsIgnoreCase("Names")) {


                    // Same rebuild pattern as fontTable, reading each element's ThemeNames value.
                    if (dataBaseAdapter.getNoOfRecord("NameMaster") != jsonArr.length()) {

                        dataBaseAdapter.DeleteAllRecord("NameMaster");
                        String insertQuery = "INSERT INTO NameMaster(ThemeNames) VALUES (?);";
                        SQLiteStatement insertStatement = myDatabase.compileStatement(insertQuery);

                        myDatabase.beginTransaction();
                        try {

                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                insertStatement.clearBindings();
                                insertStatement.bindString(1, jObj.getString("ThemeNames"));
                                insertStatement.execute();
                            }

                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            Log.e("NameMaster ", " :: " + jObj.getString("ThemeNames"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        myDatabase.setTransactionSuccessful();
                        myDatabase.endTransaction();
                        insertStatement.close();
                    }

                } else if (type.equalsIgnoreCase("FontsNamess")) {

                    // Same rebuild pattern again, but each element's value is read from the key
                    // "name".
                    if (dataBaseAdapter.getNoOfRecord("FontsNameMaster") != jsonArr.length()) {

                        dataBaseAdapter.DeleteAllRecord("FontsNameMaster");
                        String insertQuery = "INSERT INTO FontsNameMaster(FontsNamess) VALUES (?);";
                        SQLiteStatement insertStatement = myDatabase.compileStatement(insertQuery);

                        myDatabase.beginTransaction();
                        try {

                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                insertStatement.clearBindings();
                                insertStatement.bindString(1, jObj.getString("name"));
                                insertStatement.execute();
                            }

                            jsonArr.getJSONObject(jsonArr.length() - 1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        myDatabase.setTransactionSuccessful();
                        myDatabase.endTransaction();
                        insertStatement.close();
                    }
                }


            } catch (Exception e) {
                // Catches failures in opening the database and in the count and delete steps as
                // well.
                e.printStackTrace();
                System.gc();
            } finally {

                // Closes the handle this run opened at the top of the method.
                myDatabase.close();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, and the next task starts even if this one caught an
            // exception, because doInBackground swallows everything and returns normally.
            super.onPostExecute(result);

            // Decode the next array in sequence; stop the service after the last one
            if (type.equalsIgnoreCase(fontsKey)) {

                new DecodeAppSettingData(jsonNames, "Names").execute();
            } else if (type.equalsIgnoreCase("Names")) {
                new DecodeAppSettingData(jsonFontsNamess, "FontsNamess").execute();
            } else if (type.equalsIgnoreCase("FontsNamess")) {

                stopSelf();
            } else {
                // A type matching none of the three keys also ends the service.
                stopSelf();
            }
        }
    }


}
