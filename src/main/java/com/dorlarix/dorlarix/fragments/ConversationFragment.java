/*
 * Shows one conversation with another user and sends text, photo and location messages to that
 * user. Messages come from loader 0, which restarts on each resume and each local NEW_MESSAGE
 * broadcast; each finished load replaces the list adapter and scrolls to the last row. A new
 * message is added to the current adapter, stored through ormHelper's message DAO and sent by a
 * SendMessageTask using userApi. Photos come from a camera or gallery chooser and locations from
 * AddLocationActivity, both returned through onActivityResult.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.inqbarna.datasource.util.MultiIntentChooser;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.AddLocationActivity;
import com.dorlarix.dorlarix.activities.Injector;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.Message;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.MessagesOfConversationLoader;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.tasks.SendMessageTask;
import com.dorlarix.dorlarix.ui.MessageView;
import com.dorlarix.dorlarix.utils.CameraImagePickerHelper;
import com.dorlarix.dorlarix.utils.GalleryImagePickerHelper;
import com.dorlarix.dorlarix.utils.InternalMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class ConversationFragment extends Fragment implements LoaderManager.LoaderCallbacks<InjectLoader.Data<List<Message>>> {

    /**
     * Request codes for the three activities started from here; onActivityResult dispatches on
     * them and passes any other code to super.
     */
    private final int REQUEST_CODE_CAMERA_IMAGE_PHOTO = 11;
    private final int REQUEST_CODE_GALLERY_IMAGE_PHOTO = 22;
    private final int REQUEST_CODE_GET_LOCATION = 33;

    @Inject OrmHelper ormHelper;
    @Inject UserApi userApi;

    private static final String STATE_URI_IMAGE = "com.dorlarix.dorlarix.fragments.ConversationFragment.STATE_URI_IMAGE";
    /**
     * Registered only between onResume and onPause; each NEW_MESSAGE action restarts loader 0,
     * reloading the whole conversation.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dorlarix.dorlarix.utils.actions.NEW_MESSAGE".equals(intent.getAction())) {
                getLoaderManager().restartLoader(0, null, ConversationFragment.this);
            }
        }
    };

    private static final String ARG_USER_ID = "ConversationFragment.userId";

    @InjectView(R.id.text) EditText text;
    @InjectView(R.id.list) ListView listView;
    @InjectView(R.id.sendText) View sendText;

    /**
     * Replaced on every finished load; messages added locally go into whichever instance is
     * current at that moment.
     */
    private MyConversationAdapter adapter;
    private long userId;
    /**
     * Set from the camera or gallery helper's result and kept in saved state under STATE_URI_IMAGE
     * across recreation.
     */
    private Uri uriPhotoImage;
    private CameraImagePickerHelper cameraImagePickerHelper;
    private GalleryImagePickerHelper galleryImagePickerHelper;

    public ConversationFragment() {
    }

    public static ConversationFragment newInstance(long userId) {
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(getCallingArguments(userId));
        return fragment;
    }

    private static Bundle getCallingArguments(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_USER_ID, userId);
        return bundle;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registration in onResume. While paused, broadcasts no longer reload the
        // list, and the app-wide in-conversation flag is false.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newMessageReceiver);
        App.getInstance().setIsInConversation(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(getActivity());
        mgr.registerReceiver(newMessageReceiver, new IntentFilter("com.dorlarix.dorlarix.utils.actions.NEW_MESSAGE"));

        App.getInstance().setIsInConversation(true);
        // Reloads on every resume, so messages that arrived while paused appear.
        getLoaderManager().restartLoader(0, null, ConversationFragment.this);
    }

    private void showImagePicker(int requestCodeCamera, int requestCodeGallery) {
        List<Pair<Intent, Integer>> intents = new ArrayList<>();
        // Camera entry first, gallery second, each with its own request code so onActivityResult
        // knows which helper parses the result.
        intents.add(Pair.create(cameraImagePickerHelper.getCallingIntent(getActivity()), requestCodeCamera));
        intents.add(Pair.create(galleryImagePickerHelper.getCallingIntent(getActivity()), requestCodeGallery));
        new MultiIntentChooser(this, getString(R.string.Add_Picture), intents).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(getActivity());
        mgr.sendBroadcast(InternalMessaging.getNewMessageBroadcast());

        setHasOptionsMenu(true);
        // ormHelper and userApi are injected through the host activity when it is an Injector,
        // otherwise through the App instance. Both fields stay null until this runs.
        if (getActivity() instanceof Injector) {
            ((Injector) getActivity()).inject(this);
        } else {
            App.getInstance().inject(this);
        }

        // On first creation the bundle is null, so uriPhotoImage stays null until a picker result
        // sets it.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(STATE_URI_IMAGE)) {
                uriPhotoImage = savedInstanceState.getParcelable(STATE_URI_IMAGE);
            }
        }

        // Both helpers receive the same saved bundle, possibly null, so they can restore their own
        // state; onSaveInstanceState writes it back.
        cameraImagePickerHelper = new CameraImagePickerHelper(savedInstanceState, getString(R.string.app_name));
        galleryImagePickerHelper = new GalleryImagePickerHelper(savedInstanceState);

        // Requires the bundle set by newInstance.
        userId = getArguments().getLong(ARG_USER_ID);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(uriPhotoImage != null) {
            // Written only when a URI exists, matching the containsKey check in onCreate.
            outState.putParcelable(STATE_URI_IMAGE, uriPhotoImage);
        }
        cameraImagePickerHelper.onSaveInstanceState(outState);
        galleryImagePickerHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activity_conversation, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The photo item opens the camera or gallery chooser, the location item starts
        // AddLocationActivity for a result, and any other item goes to super.
        if(item.getItemId() == R.id.action_add_photo) {
            showImagePicker(REQUEST_CODE_CAMERA_IMAGE_PHOTO, REQUEST_CODE_GALLERY_IMAGE_PHOTO);
            return true;
        } else  if(item.getItemId() == R.id.action_add_location) {
            startActivityForResult(AddLocationActivity.getCallingIntent(getActivity()), REQUEST_CODE_GET_LOCATION);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Zero height plus a transparent drawable leaves rows with no visible separator.
        listView.setDividerHeight(0);
        listView.setDivider(getResources().getDrawable(android.R.color.transparent));
        adapter = new MyConversationAdapter(getActivity(), new ArrayList<Message>());
        listView.setAdapter(adapter);
    }

    @Override
    public Loader<InjectLoader.Data<List<Message>>> onCreateLoader(int id, Bundle args) {
        // The bundle is ignored and the loader always queries messages for userId, which is why
        // the restartLoader calls can pass null.
        return new MessagesOfConversationLoader(getActivity(), userId);
    }

    @Override
    public void onLoadFinished(Loader<InjectLoader.Data<List<Message>>> loader, InjectLoader.Data<List<Message>> data) {
        // Each load builds a fresh adapter from the loaded list, dropping the previous instance.
        // Selecting count minus one scrolls to the last row, so 5 messages select index 4.
        adapter = new MyConversationAdapter(getActivity(), data.getUnchecked());
        listView.setAdapter(adapter);
        listView.setSelection(adapter.getCount()-1);
    }

    @Override
    public void onLoaderReset(Loader<InjectLoader.Data<List<Message>>> loader) {
    }

    private void sendPhotoMessage() {
        // Builds a message from the current uriPhotoImage, sends it, then shows and stores it.
        Message message = new Message(uriPhotoImage, userId);
        sendMessage(message);
        updateAdapterAndSafeLocally(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_IMAGE_PHOTO:
                // The helper's returned URI is kept for every result code, but a message is sent
                // only on RESULT_OK.
                uriPhotoImage = cameraImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                if(resultCode == Activity.RESULT_OK) {
                    sendPhotoMessage();
                }
                break;
            case REQUEST_CODE_GALLERY_IMAGE_PHOTO:
                uriPhotoImage = galleryImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                if(resultCode == Activity.RESULT_OK) {
                    sendPhotoMessage();
                }
                break;
            case REQUEST_CODE_GET_LOCATION:
                if(resultCode == Activity.RESULT_OK) {
                    // The venue arrives as a Location parcelable, and only its latitude and
                    // longitude go into the message.
                    Location chosenVenue = (Location) data.getParcelableExtra("com.dorlarix.dorlarix.activities.AddLocationActivity.EXTRA_VENUE");
                    Message message = new Message(chosenVenue.getLatitude(), chosenVenue.getLongitude(), userId);
                    sendMessage(message);
                    updateAdapterAndSafeLocally(message);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void sendMessage(Message message) {
        // Before the first onLoadFinished, adapter is the empty one set up in onViewCreated.
        listView.setSelection(adapter.getCount() - 1);
        // The task runs asynchronously. Its onPostExecute hides the activity's indeterminate
        // progress only when the fragment is still attached, because getActivity() returns null
        // after detach.
        new SendMessageTask(getActivity(), userApi, message) {
            @Override
            protected void onPostExecute(Exception ex) {
                Activity ac = getActivity();
                if(ac != null) {
                    ac.setProgressBarIndeterminateVisibility(false);
                }

                super.onPostExecute(ex);
            }
        }.execute();
    }

    @OnClick(R.id.sendText)
    void clickSendText() {
        // Empty input is ignored. Otherwise the message is shown and stored before sending, then
        // the field is cleared.
        if (text.getText().toString().length() > 0) {
            Message message = new Message(text.getText().toString(), userId);
            updateAdapterAndSafeLocally(message);
            sendMessage(message);
            text.setText("");
        }
    }

    /**
     * Shows the message at once, then stores it; a message with the same id already stored is an
     * error.
     */
    private void updateAdapterAndSafeLocally(Message message) {
        // The adapter is updated first, so the message is already visible even when the store step
        // below throws.
        adapter.addMessage(message);
        // Looks up the id first, so a message whose id is already in the DAO throws instead of
        // being written again.
        if(ormHelper.messageDao().queryForId(message.getId()) == null) {
            ormHelper.messageDao().createIfNotExists(message); // save for later
        } else {
            throw new IllegalStateException("ya tenemos este mensaje y no puede ser!");
        }
    }

    /**
     * Uses two row types: messages whose sender id equals the logged-in user's id use the mine
     * layout, and all others use the other layout. A getViewTypeCount of 2 makes the list recycle
     * convertView only within a row's own type, so each cast gets the matching layout.
     */
    public class MyConversationAdapter extends BaseAdapter implements MessageView.MessageViewListener {
        private static final int TYPE_MINE = 0;
        private static final int TYPE_OTHER = 1;
        /**
         * Held by reference, so addMessage appends to the very list the constructor received.
         */
        private List<Message> messages;

        public MyConversationAdapter(Context context, List<Message> messages) {
            this.messages = messages;
        }

        public void addMessage(Message message) {
            messages.add(message);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int pos) {
            return messages.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Row ids are the message ids.
            return messages.get(pos).getId();
        }

        @Override
        public int getItemViewType(int position) {
            return messages.get(position).getFromId().equals(AuthUtils.getUserId()) ? TYPE_MINE : TYPE_OTHER;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            MessageView messageView;

            if(getItemViewType(pos) == TYPE_MINE) {
                if(convertView == null) {
                    messageView = new MessageView(getActivity(), R.layout.row_message_mine, ormHelper);
                } else {
                    messageView = (MessageView) convertView;
                }
            } else {
                if(convertView == null) {
                    messageView = new MessageView(getActivity(), R.layout.row_message_other, ormHelper);
                } else {
                    messageView = (MessageView) convertView;
                }
            }

            // The default display's width, read again for each row and passed to the view before
            // its content is set.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            messageView.setScreenWidth(width);
            messageView.setupInfo(getItem(pos));
            // Each row reports location taps back to this adapter.
            messageView.setListener(this);

            return messageView;
        }

        @Override
        public void onLocationClicked(Double lat, Double lon) {
            // Uses the point both as position and query, and Locale.ENGLISH keeps a dot as decimal
            // separator. For example, 41.38 and 2.17 give
            // geo:41.380000,2.170000?q=41.380000,2.170000.
            String uri = String.format(Locale.ENGLISH, "geo:%1$f,%2$f?q=%1$f,%2$f", lat, lon);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        }
    }
}
