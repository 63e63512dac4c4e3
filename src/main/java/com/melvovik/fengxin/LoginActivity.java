/*
 * Runs a chained login: a session-cookie request, then a credential check against the HTTP API,
 * then a geo-hash request and an XMPP sign-in started side by side. Every task reports to the one
 * shared loginlistener, which starts each next step from onPostExecute and reads the response that
 * task left in an activity field. The listener therefore depends on each task having set its field
 * before its branch runs. Up to five recent accounts are kept in a serialized list file, prefill
 * the fields and fill a drop-down popup, and the activity closes with distinct result codes for
 * the back button, the back key and a successful login.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.HashResponse;
import com.melvovik.data.LoginResponse;
import com.melvovik.data.SimpleText;
import com.melvovik.db.TableNameDb;
import com.melvovik.db.table.TableNameTable;
import com.melvovik.helper.ACache;
import com.melvovik.helper.Util;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.xmpp.XmppTool;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

/**
 * Implements OnDismissListener so that mShowing is cleared however the account drop-down gets
 * closed.
 */
public class LoginActivity extends YoumengBaseActivity implements PopupWindow.OnDismissListener {
    private Button loginButton = null;
    private Button registerButton = null;
    /**
     * email and pwd hold the field text captured when login is clicked; the background tasks read
     * these fields, not the views.
     */
    private String email;
    private String pwd;
    private EditText nameView = null;
    private EditText pwView = null;
    /**
     * The response fields below are written on the tasks' background threads and read later in the
     * loginlistener callbacks.
     */
    private LoginTask mLoginTask;
    private HashResponse hashResponse;
    private LoginResponse loginResponse;
    BaseResponse baseResponse;
    private InputMethodManager imm;
    /**
     * Saved accounts with the newest last; saveInfo and editInfo cap the list at five, and init
     * replaces it with the list read from file.
     */
    private ArrayList<SimpleText> mList = new ArrayList<SimpleText>();
    private ListView mListView;
    private ACache mCache;
    private PopupWindow mPopup;
    /**
     * mInitPopup makes initPopup run at most once; mShowing records whether the popup is open so
     * that im_btn can toggle it.
     */
    private boolean mInitPopup;
    private boolean mShowing;
    private ImageView im_btn;
    private SimpleAdaper mAdapter;
    /**
     * Starts true and nothing in this class changes it, so saveInfo and editInfo store the
     * password they are given.
     */
    private boolean isSave = true;
    private ImageView username_delete;
    private ImageView password_delete;
    /**
     * Set by editInfo when an entry with the same name was removed; it decides whether the edited
     * entry is added back.
     */
    private boolean ok = false;
    public void btnClickReturnBeforeActivity(View v) {
        // Hides the keyboard before finishing and returns result code 11111 to the caller.
        imm.hideSoftInputFromWindow(pwView.getWindowToken(), 0);
        setResult(11111);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login);
        // The input service and cache are fetched first; views are then found before init fills
        // them and before setListener attaches handlers to them.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mCache = ACache.get(LoginActivity.this);
        this.findViewById();
        init();
        this.setListener();
    }

    private LinearLayout layout_w;
    private TextView miss_text;
    private void findViewById() {
        nameView = (EditText) findViewById(R.id.username);
        pwView = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.login_button);
        registerButton = (Button) findViewById(R.id.register);
        im_btn = (ImageView) findViewById(R.id.im_btn);
        // The list view is built in code rather than taken from the layout; it becomes the popup's
        // content in initPopup, but its item listener is attached earlier, in setListener.
        mListView = new ListView(this);
        layout_w = (LinearLayout) findViewById(R.id.layout_w);
        miss_text = (TextView) findViewById(R.id.miss_text);
        username_delete=(ImageView)findViewById(R.id.username_delete);
        password_delete=(ImageView)findViewById(R.id.password_delete);
    }

    private void setListener() {


        username_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both fields but leaves the saved account list unchanged.
                nameView.setText("");
                pwView.setText("");
            }
        });
        password_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Clears the password and rewrites the saved entry for this name with an empty
             // password, so init and the drop-down no longer prefill it.
             String name=   nameView.getText().toString().trim();
                pwView.setText("");
                editInfo(name,"");
            }
        });

        nameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch (focus, cursor); only
                // the clear icon of the touched field is shown.
                username_delete.setVisibility(View.VISIBLE);
                password_delete.setVisibility(View.GONE);
                return false;
            }
        });
        pwView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                username_delete.setVisibility(View.GONE);
                password_delete.setVisibility(View.VISIBLE);
                return false;
            }
        });


        im_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first click that finds saved accounts; if the list is
                // empty then, mPopup stays null and the click does nothing. Later clicks toggle
                // the popup open or closed.
                if (mList != null && mList.size() > 0) {
                    if (!mInitPopup) {
                        mInitPopup = true;
                        initPopup();
                    }
                }
                if (mPopup != null) {
                    if (!mShowing) {
                        mPopup.showAsDropDown(layout_w, 0, 0);
                        mShowing = true;
                    } else
                        mPopup.dismiss();

                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 indexes mList directly, because the adapter wraps that same list; the
                // password is prefilled only for entries saved with isSave.
                nameView.setText(mList.get(arg2).getUsername().toString());
                if (mList.get(arg2).getIsSave()) {
                    pwView.setText(mList.get(arg2).getPassword().toString());
                } else
                    pwView.setText("");

                mPopup.dismiss();
            }
        });


        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Starts the chain at LoginIIITask with the untrimmed field text; the listener's
                // onPreExecute shows the progress dialog and disables the button.
                email = nameView.getText().toString();
                pwd = pwView.getText().toString();
                LoginIIITask mLoginiiiTask = new LoginIIITask();
                mLoginiiiTask.setListener(loginlistener);
                mLoginiiiTask.execute();
                imm.hideSoftInputFromWindow(pwView.getWindowToken(), 0);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(pwView.getWindowToken(), 0);
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                // Request code 1 is the one onActivityResult checks for a finished registration.
                startActivityForResult(intent, 1);
            }
        });

        miss_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration that returns code 1000 for request 1 prefills its user name; the extras
        // are expected to be present in that case.
        if (resultCode == 1000 && requestCode == 1) {
            Bundle bundle = data.getExtras();
            nameView.setText(bundle.getString("name"));
        }
    }


    /**
     * One listener serves every task and picks its branch with instanceof. The dialog field is
     * shared across the chain: it opens for LoginIIITask and is dismissed only on a final success
     * or failure.
     */
    private TaskListener loginlistener = new TaskListener() {
        ProgressDialog dialog = null;

        public String getName() {
            return null;
        }

        public void onPreExecute(GenericTask task) {
            // Only the first step opens a dialog, so the later steps keep showing the same one.
            if (task instanceof LoginIIITask) {
                dialog = ProgressDialog.show(
                        LoginActivity.this,
                        getResources().getString(R.string.logining),
                        getResources()
                                .getString(R.string.wait));
                dialog.setCancelable(true);
                loginButton.setEnabled(false);
            }
        }

        @SuppressWarnings("rawtypes")
        public void onProgressUpdate(GenericTask task, Object param) {
        }

        public void onCancelled(GenericTask task) {
        }

        public void onPostExecute(GenericTask task, TaskResult result) {
            // LoginTask always reports OK, so failure shows up as a null loginResponse (network
            // toast) or a code other than "200" (server message toast); both re-enable the button.
            if (task instanceof LoginTask) {
                if (result == TaskResult.OK) {
                    if (null != loginResponse) {
                        if (((loginResponse.getCode().equals("200")))) {
                            //存储用户的基本信息
                            mCache.put("PersonalInfoExtraData", loginResponse.getExtraData().getPersonalData());
                            //登录第二步
                            GetHashGeoTask getHashGeoTask = new GetHashGeoTask();
                            // The geo-hash and XMPP tasks are started together and neither waits
                            // for the other; only the XMPP branch ends the dialog.
                            getHashGeoTask.setListener(loginlistener);
                            getHashGeoTask.execute();
                            //登录第三步
                            XmppLoginTask imTask = new XmppLoginTask();
                            imTask.setListener(loginlistener);
                            imTask.execute();

                        } else {
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                            loginButton.setEnabled(true);

                            Toast toast = Toast.makeText(
                                    LoginActivity.this,
                                    loginResponse
                                            .getMessage(),
                                    Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        }
                    } else {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        loginButton.setEnabled(true);

                        Toast toast = Toast.makeText(
                                LoginActivity.this,
                                getResources().getString(R.string.check_network),
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                }
            }
            // The geo-hash result only produces a toast when its response is null; it neither
            // closes the dialog nor affects the XMPP step.
            if (task instanceof GetHashGeoTask) {
                if (result == TaskResult.OK) {
                    if (null == hashResponse) {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.check_network), Toast.LENGTH_LONG).show();
                    }
                }
            }

            // A successful session request leads to the credential check; a failure ends the chain
            // here with a network toast.
            if (task instanceof LoginIIITask) {
                if (result == TaskResult.OK) {
                    mLoginTask = new LoginTask();
                    mLoginTask.setListener(loginlistener);
                    mLoginTask.execute();
                } else {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    loginButton.setEnabled(true);


                    Toast toast = Toast.makeText(
                            LoginActivity.this,
                            getResources().getString(R.string.check_network),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }

            }
            if (task instanceof XmppLoginTask) {
                if (result == TaskResult.OK) {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    loginButton.setEnabled(true);
                    // Marks the application as logged in and starts its timed login before the
                    // local account state is written.
                    MelvoVikApplication.loginsend = true;
                    MelvoVikApplication.XMPPloginsend = true;
                    MelvoVikApplication.getInstance().timerLogin();
                    String name = nameView.getText().toString().trim();
                    String password = pwView.getText().toString().trim();
                    // The account list stores the trimmed field values, while the preferences
                    // below receive email and pwd as captured at click time.
                    saveInfo(name, password);
                    Util.saveMenberInfo(loginResponse.getExtraData());
                    Util.savePersonalDataInfo(loginResponse.getExtraData().getPersonalData());
                    SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
                    editor.putBoolean("login", true);
                    editor.putString("loginEmail",email);
                    editor.putString("loginPswd",pwd);
                    editor.putString("protrait",loginResponse.getExtraData().getPortrait());
                    editor.putString("fullData",loginResponse.getExtraData().getFullData());
                    // The key is the account number followed by "judgeFlag", and it is reset to
                    // "0" on every login; for example, number 1234 gives key "1234judgeFlag".
                    editor.putString(loginResponse.getExtraData().getNumber()+"judgeFlag","0");
                    // server_time is stored only when present and non-empty; Long.valueOf throws
                    // NumberFormatException if the text is not numeric.
                    if(!(loginResponse.getExtraData().getServer_time()==null)&&
                            !(loginResponse.getExtraData().getServer_time().equals("")))
                        editor.putLong("server_time", Long.valueOf(loginResponse.getExtraData().getServer_time()));
                    // commit writes synchronously, so the preference reads on the next lines see
                    // the values committed here.
                    editor.commit();
                    //判断 该用户 的总entry表是否存在。
                    TableNameDb tableNameDb = new TableNameDb(("B" + MelvoVikApplication.mPrefs.getString("number", "")),LoginActivity.this);
                    if(!tableNameDb.tabbleIsExist("B" + MelvoVikApplication.mPrefs.getString("number", "")))
                    {
                        MelvoVikApplication.db.execSQL(TableNameTable.getCreateSQL("B" + MelvoVikApplication.mPrefs.getString("number", "")));
                    }
                    //初始化聊天信息用的
                    XmppTool.SetXmppManage(getApplicationContext());

                    Presence presence = new Presence(Presence.Type.available);
                    // The packet id comes from server_time; a null server_time becomes the text
                    // "null" through string concatenation.
                    presence.setPacketID(loginResponse.getExtraData().getServer_time()+"");
                    XmppTool.getConnection().sendPacket(
                            presence);
                    // baseResponse was fetched by XmppLoginTask: code "200" shows the profile
                    // prompt instead of closing, while any other code or a null response returns
                    // 11000 at once.
                    if(null!=baseResponse){
                        if(baseResponse.getCode().equals("200")){
                            popWindow2(loginButton);
                        }else{
                            setResult(11000);
                            finish();
                        }
                    }else{
                        setResult(11000);
                        finish();
                    }
                } else if (result == TaskResult.CANCELLED) {
                    // CANCELLED means no XMPP connection or an unexpected exception. The
                    // connection is closed, the server-side session is ended through
                    // CancelForMobileTask and the login flag is cleared.
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    loginButton.setEnabled(true);
                    XmppTool.closeConnection();
                    CancelForMobileTask cancelForMobileTask = new CancelForMobileTask();
                    cancelForMobileTask.execute();
                    Toast toast = Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.connect_error),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
                    editor.putBoolean("login", false);
                    editor.commit();
                } else if (result == TaskResult.FAILED) {
                    // FAILED comes only from an XMPPException during sign-in and is shown as a
                    // password error; the cleanup matches the CANCELLED branch.
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    loginButton.setEnabled(true);
                    CancelForMobileTask cancelForMobileTask = new CancelForMobileTask();
                    cancelForMobileTask.execute();
                    XmppTool.closeConnection();
                    Toast toast = Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.password_error),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
                    editor.putBoolean("login", false);
                    editor.commit();
                }
            }


        }

    };



    /**
     * The first step issues a request to the verification endpoint to obtain a session cookie; the
     * random number appended makes every request URL distinct.
     */
    private class LoginIIITask extends GenericTask {
        protected TaskResult _doInBackground(TaskParams... params) {
            boolean session = sessionid("http://www.app-server.example/?" + "m=api&c=verification&" + (1000 * Math.random()));
            return session ? TaskResult.OK : TaskResult.FAILED;
        }
    }


    /**
     * The credential check always returns OK and leaves its result, possibly null, in
     * loginResponse for the listener to inspect.
     */
    private class LoginTask extends GenericTask {
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi api = new MelvovikApi(LoginActivity.this, "http://www.app-server.example/?");
            loginResponse = api.login(email, pwd, "");
            return TaskResult.OK;
        }
    }

    /**
     * Sends the stored lat and lng preferences, or empty strings when none are stored.
     */
    private class GetHashGeoTask extends GenericTask {
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi api = new MelvovikApi(LoginActivity.this, "http://www.app-server.example/?");
            hashResponse = api.hash(MelvoVikApplication.mPrefs.getString("lat",""), MelvoVikApplication.mPrefs.getString("lng",""));
            return TaskResult.OK;
        }
    }


    /**
     * No explicit connect is made: reading the header makes HttpURLConnection send the request. It
     * returns true even when no cookie arrives, and false only for a malformed URL or an
     * IOException.
     */
    private boolean sessionid(String urls) {


        URL url;
        try {
            url = new URL(urls);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return false;
        }


        HttpURLConnection con;
        try {
            con = (HttpURLConnection) url.openConnection();
            String cookieval = con.getHeaderField("set-cookie");
            if (cookieval != null) {
                // a cookie without attributes has no ';'
                int end = cookieval.indexOf(";");
                // For example, "sid=abc; path=/" is stored as "sid=abc"; a value without ';' is
                // stored whole.
                String sessionid = end >= 0 ? cookieval.substring(0, end) : cookieval;
                SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
                editor.putString("sessionid", sessionid);
                editor.commit();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Calls imguidePersonal first, so baseResponse is set even when the XMPP sign-in fails. A null
     * connection or any non-XMPP exception maps to CANCELLED, and an XMPPException maps to FAILED.
     */
    private class XmppLoginTask extends GenericTask {
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi api = new MelvovikApi(LoginActivity.this, "http://www.app-server.example/?");
            baseResponse=api.imguidePersonal();
            try {
                if (XmppTool.getConnection() == null) {
                    return TaskResult.CANCELLED;
                }
                if (XmppTool.con != null) {
                    // The XMPP user is the account number from loginResponse and the password is
                    // the typed pwd. The resource is "Android-" plus brand and model plus "-" plus
                    // the current milliseconds, so each login uses a new resource; when con is
                    // null the sign-in is skipped and OK is returned.
                    XmppTool.con.login(loginResponse.getExtraData().getNumber(), pwd,
                            "Android" + "-" + android.os.Build.BRAND
                                    + android.os.Build.MODEL + "-" + System.currentTimeMillis());
                }
            } catch (XMPPException e) {
                e.printStackTrace();
                return TaskResult.FAILED;
            } catch (Exception e) {
                return TaskResult.CANCELLED;
            }
            return TaskResult.OK;
        }
    }


    /**
     * Runs without a listener: it reports the stored TimeEveryFiveMin value through logintrack,
     * then calls cancelForMobile.
     */
    private class CancelForMobileTask extends GenericTask {
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi api = new MelvovikApi(LoginActivity.this, "http://www.app-server.example/?");
            api.logintrack(MelvoVikApplication.mPrefs.getString("TimeEveryFiveMin",""));
            api.cancelForMobile();
            return TaskResult.OK;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key on release returns result 10002; super.onKeyUp is still called afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            imm.hideSoftInputFromWindow(pwView.getWindowToken(), 0);
            setResult(10002);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void popWindow2(View view) {
        View v = LayoutInflater.from(this).inflate(R.layout.main_wanshan_personal_pop, null);
        // A full-screen, focusable popup centred over the given view. OK opens InfoActivity and
        // finishes without setting a result, while cancel returns 11000 like a plain success.
        final PopupWindow popupWindow = new PopupWindow(v, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        popupWindow.setContentView(v);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        Button love_pop_ok = (Button) v.findViewById(R.id.love_pop_ok);
        Button love_pop_cancle = (Button) v.findViewById(R.id.love_pop_cancle);
        love_pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(LoginActivity.this, InfoActivity.class);
                startActivity(intent);
                finish();
            }
        });
        love_pop_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setResult(11000);
                finish();
            }
        });

    }
    private void init(){

        ObjectInputStream objIn = null;
        try {
            // Any exception, including a missing file on first launch, leaves mList as the empty
            // list it was initialised with; the last entry is the most recent account.
            InputStream is = openFileInput("account1.obj");
            objIn = new ObjectInputStream(is);
            mList = (ArrayList<SimpleText>) objIn.readObject();
            if (mList.size() > 0) {
                nameView.setText(mList.get(mList.size() - 1).getUsername().toString());
                if (mList.get(mList.size() - 1).getIsSave())
                    pwView.setText(mList.get(mList.size() - 1).getPassword()
                            .toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objIn != null) {
                try {
                    objIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void saveInfo(String name, String psd) {

        // Example: with [a,b,c,d,e] a login as f gives [a..f] and then drops a, leaving
        // [b,c,d,e,f]; a login as c removes c and appends it, moving it to the end.
        SimpleText text = new SimpleText();
        text.setUsername(name.trim());
        if (isSave) {
            text.setPassword(psd);
        } else
            text.setPassword("");
        text.setIsSave(isSave);

        if (mList.size() > 0) {
            for (int j = 0; j < mList.size(); j++) {
                // The given name is compared with each stored name after trimming the stored one;
                // callers pass names that are already trimmed.
                if (name.equals(mList.get(j).getUsername().trim())) {
                    mList.remove(j);
                }
            }
            mList.add(text);
        } else {
            mList.add(text);
        }
        // A single removal is enough because each call adds at most one entry.
        if (mList.size() > 5) {
            mList.remove(0);
        }
        ObjectOutputStream out = null;
        try {
            // MODE_PRIVATE replaces the file, so the whole list is written each time.
            FileOutputStream outStream = openFileOutput("account1.obj",
                    Context.MODE_PRIVATE);
            out = new ObjectOutputStream(outStream);
            out.writeObject(mList);
        } catch (Exception e) {
            // write failures are ignored
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void editInfo(String name, String psd) {

        SimpleText text = new SimpleText();

        text.setUsername(name.trim());
        if (isSave) {
            text.setPassword(psd);
        } else
            text.setPassword("");
        text.setIsSave(isSave);

        if (mList.size() > 0) {
            for (int j = 0; j < mList.size(); j++) {
                if (name.equals(mList.get(j).getUsername().trim())) {
                    mList.remove(j);
                    ok = true;
                }
            }
            // Unlike saveInfo, the edited entry is added back only when ok is set; with an empty
            // list a new entry is always added.
            if (ok) {
                mList.add(text);
            }
        } else {
            mList.add(text);
        }
        if (mList.size() > 5) {
            mList.remove(0);
        }
        ObjectOutputStream out = null;
        try {
            FileOutputStream outStream = openFileOutput("account1.obj",
                    Context.MODE_PRIVATE);
            out = new ObjectOutputStream(outStream);
            out.writeObject(mList);
        } catch (Exception e) {
            // write failures are ignored
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void initPopup() {
        // The adapter wraps mList itself, so deletions made in the popup change mList in memory;
        // the file is rewritten only by the next saveInfo or editInfo.
        mAdapter = new SimpleAdaper(LoginActivity.this, mList);
        mListView.setAdapter(mAdapter);
        // The width is read at click time, after layout, so the popup matches layout_w.
        int width = layout_w.getWidth();
        System.out.println(width);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopup = new PopupWindow(mListView, width, height, true);
        mPopup.setOutsideTouchable(true);
        mPopup.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.white));

        // Every dismissal, whether from an item click, a toggle or a touch outside, reaches
        // onDismiss and clears mShowing.
        mPopup.setOnDismissListener(LoginActivity.this);
    }

    private class SimpleAdaper extends BaseAdapter {
        Context mcontext;
        List<SimpleText> app_list;
        protected LayoutInflater mInflater;

        public SimpleAdaper(Context mContext, List<SimpleText> list) {
            this.mcontext = mContext;
            this.app_list = list;
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return app_list.size();
        }

        @Override
        public Object getItem(int position) {
            return app_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            SimpleText menu_item = app_list.get(position);
            ViewHolder viewHoder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.text_item, parent, false);
                viewHoder = new ViewHolder();
                viewHoder.text = (TextView) convertView.findViewById(R.id.text);
                viewHoder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHolder) convertView.getTag();
            }
            viewHoder.text.setText(menu_item.getUsername());
            // The listener is rebound on every getView, because a recycled row may now show a
            // different position; the removal acts on the list shared with mList.
            viewHoder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app_list.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * The view holder design pattern prevents using findViewById()
         * repeatedly in the getView() method of the adapter.
         *
         * @see android.widget.Adapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         * @see android.widget.ArrayAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        private class ViewHolder {
            public TextView text;
            public ImageView delete;
        }

    }

    @Override
    public void onDismiss() {
        // Lets the next im_btn click show the popup again.
        mShowing = false;
    }


}
