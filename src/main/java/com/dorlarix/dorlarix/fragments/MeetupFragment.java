/*
 * Shows one meetup as a list made of a header row, an optional row of photos and one row per
 * comment, with a box to post new comments. onCreate injects dependencies and reads the arguments;
 * onViewCreated starts loader 0 for the meetup and loader 1 for the device location, and their
 * results feed MeetupDetailAdapter. Posting a comment or photo, and coming back from the promote
 * dialog, restart loader 0 so the list is rebuilt from fresh data. Each meetup load also
 * recomputes promote, which picks the options menu to inflate.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.inqbarna.datasource.util.MultiIntentChooser;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.Comment;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.domain.Photo;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.helpers.BaseMeetupListener;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.InjectLoader.Data;
import com.dorlarix.dorlarix.loaders.MeetupLoader;
import com.dorlarix.dorlarix.loaders.MyLocationLoader;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.dorlarix.dorlarix.tasks.LikeMeetupCommentTask;
import com.dorlarix.dorlarix.tasks.SendMeetupCommentTask;
import com.dorlarix.dorlarix.tasks.SendMeetupPhotoTask;
import com.dorlarix.dorlarix.ui.MeetupView;
import com.dorlarix.dorlarix.utils.CameraImagePickerHelper;
import com.dorlarix.dorlarix.utils.GalleryImagePickerHelper;
import com.dorlarix.dorlarix.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class MeetupFragment extends Fragment implements LoaderCallbacks<Data<Meetup>>{
	/**
	 * Passed to the promote dialog; onActivityResult answers it by reloading the meetup.
	 */
	private final static int REQUEST_CODE_POP_UP = 333;
	
	public static final String ARG_MEETUP_ID = "com.dorlarix.dorlarix.fragments.MeetupFragment.ARG_MEETUP_ID";
	public static final String ARG_COMMENTS = "com.dorlarix.dorlarix.fragments.MeetupFragment.ARG_COMMENTS";
	public static final String ARG_FROM_CREATE = "com.dorlarix.dorlarix.fragments.MeetupFragment.ARG_FROM_CREATE";
    /**
     * Camera and gallery codes are 0 and 1, distinct from the pop-up code, so onActivityResult can
     * tell which helper must read a result.
     */
    private static final int REQUEST_CODE_CAMERA = 0;
    private static final int REQUEST_CODE_GALLERY = 1;

	/**
	 * Null until loader 0 first delivers, which is why the share action checks it.
	 */
	private Meetup meetup;
	
	/**
	 * Null until loader 1 finishes; the adapter gets this value when it is built and later values
	 * through setLocation.
	 */
	private Location location;
	
    @InjectView(android.R.id.list)
    ListView listView;
    @InjectView(R.id.commentEditText)
    EditText commentEditText;
	
	@Inject
	MeetupApi meetupApi;
	@UserId
	@Inject
	Long selfId;
	@Inject
	UserApi userApi;
	
	/**
	 * When true, the next finished meetup load scrolls the list to its last row, then clears the
	 * flag; it survives recreation through onSaveInstanceState.
	 */
	private boolean scrollDown = false;
	private long meetupId;
	
	/**
	 * Recomputed on each meetup load and read by onCreateOptionsMenu, so the menu changes only
	 * after invalidateOptionsMenu.
	 */
	private boolean promote = false;

    private CameraImagePickerHelper cameraImagePickerHelper;

    private GalleryImagePickerHelper galleryImagePickerHelper;
	
	public static MeetupFragment newInstance(long meetupId,boolean arg_comments,boolean arg_from_create) {
		MeetupFragment fragment = new MeetupFragment();
		
		fragment.setArguments(getCallingArguments(meetupId,arg_comments,arg_from_create));
		
		return fragment;
	}
	
	/**
	 * The three values are read back in onCreate under the same keys.
	 */
	private static Bundle getCallingArguments(long meetupId,boolean arg_comments,boolean arg_from_create){
		Bundle bundle = new Bundle();
		
		bundle.putLong(ARG_MEETUP_ID, meetupId);
		bundle.putBoolean(ARG_COMMENTS, arg_comments);
		bundle.putBoolean(ARG_FROM_CREATE, arg_from_create);
		
		return bundle;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BaseActivity)getActivity()).inject(this);

        Bundle bundle = getArguments();

        // The id always comes from the arguments, so the fragment must be created with them (as
        // newInstance does).
        this.meetupId = bundle.getLong(ARG_MEETUP_ID);

        // On first creation only, the arguments decide scrolling and the promote dialog, so
        // recreating the fragment does not open the dialog again.
        if(savedInstanceState == null){
            this.scrollDown = bundle.getBoolean(ARG_COMMENTS , false);
            boolean isFromCreate = bundle.getBoolean(ARG_FROM_CREATE);
            if(isFromCreate) {
                showDialog(true);
            }
        } else {
            // After recreation the saved flag wins, so a scroll that already happened is not
            // repeated.
            this.scrollDown = savedInstanceState.getBoolean(ARG_COMMENTS);
        }

        // Both helpers restore their own pending state from the saved bundle, which is null on
        // first creation.
        cameraImagePickerHelper = new CameraImagePickerHelper(savedInstanceState, getString(R.string.app_name));
        galleryImagePickerHelper = new GalleryImagePickerHelper(savedInstanceState);

        setHasOptionsMenu(true);
    }

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// fragment_meetup holds the promote item; any meetup that cannot be promoted gets the
		// other menu.
		if(promote) {
			inflater.inflate(R.menu.fragment_meetup, menu);
		}else {
			inflater.inflate(R.menu.fragment_meetup_finished, menu);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		
		switch (item.getItemId()) {
			case R.id.promote:
				showDialog(false);

				ret = true;
			break;
			case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String message;
                // The mine text needs a loaded meetup whose owner id equals selfId; a null selfId
                // makes equals false, so signed-out users get the general text.
                if(this.meetup != null && this.meetup.getOwner().getId().equals(selfId)) {
                	message = getString(R.string.share_text_meetup_mine);
                }else {
                	message = getString(R.string.share_text_meetup);
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                
                startActivity(shareIntent);
				
				ret = true;
			break;
			
			default:
				ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key used as an argument, and read back in onCreate.
        outState.putBoolean(ARG_COMMENTS , this.scrollDown);

        cameraImagePickerHelper.onSaveInstanceState(outState);
        galleryImagePickerHelper.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_meetup, container, false);
        // Runs MeetupFragment$$ViewInjector, which throws if the list, comment box or send button
        // is missing from the layout.
        ButterKnife.inject(this, rootView);

        return rootView;
    }

	private void initLoaders() {
		getActivity().setProgressBarIndeterminateVisibility(true);
		// If a loader with id 0 already exists, initLoader reuses it and its data instead of
		// starting over with these arguments.
		getLoaderManager().initLoader(0, MeetupLoader.getCallingArguments(meetupId), this);
		getLoaderManager().initLoader(1, null, new LoaderCallbacks<InjectLoader.Data<Location>>() {
            @Override
            public Loader<Data<Location>> onCreateLoader(int id, Bundle args) {
                return new MyLocationLoader(getActivity());
            }

            @Override
            public void onLoadFinished(Loader<Data<Location>> loader, Data<Location> data) {
                // The adapter may not exist yet; the location is then kept in the field and handed
                // over when the adapter is built.
                location = data.getUnchecked();

                MeetupDetailAdapter adapter  = (MeetupDetailAdapter) listView.getAdapter();
                if(adapter != null ){
                    adapter.setLocation(location);
                }
            }

            @Override
            public void onLoaderReset(Loader<Data<Location>> loader) {
				
			}
		});
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loaders start only after the views exist, because both callbacks read listView.
        initLoaders();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;

        switch (requestCode){
            case REQUEST_CODE_CAMERA:
                uri = cameraImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                // A null uri means there is no image to send, and nothing is uploaded.
                if(uri != null){
                    sendImage(uri);
                }

                break;
            case REQUEST_CODE_GALLERY:
                uri = galleryImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                if(uri != null){
                    sendImage(uri);
                }

                break;
            case REQUEST_CODE_POP_UP: {
                // The meetup is fetched again, so the menu and list reflect any change made in
                // the dialog.
                getLoaderManager().restartLoader(0, MeetupLoader.getCallingArguments(meetupId), this);
                break;
            }
            default:
                // Codes this fragment does not own go to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    private void sendImage(Uri selectedImage){
        // Whether the upload fails or not, loader 0 restarts, and its onLoadFinished hides the
        // progress indicator shown below.
        new SendMeetupPhotoTask(getActivity(), meetupApi , meetupId, selectedImage) {
            @Override
            protected void onPostExecute(Exception exception) {
                if(exception != null) {
                    ErrorHelper.showError(getActivity(), exception);
                }
                getLoaderManager().restartLoader(0, MeetupLoader.getCallingArguments(meetupId) , MeetupFragment.this);
            }
        }.execute();
        getActivity().setProgressBarIndeterminateVisibility(true);
    }

    @OnClick(R.id.sendButton)
    void onSendClicked() {
        // A null selfId means no signed-in user, so a sign-in prompt is shown instead of sending.
        if(selfId == null) {
        	loginRequest();
        	return;
        }
    	final String text = commentEditText.getText().toString();
    	
    	// Empty text does nothing: no keyboard change, no request, no progress indicator.
    	if(!TextUtils.isEmpty(text)) {
    		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    		commentEditText.clearFocus();
    	    imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
    	    // The box is cleared before sending; if the task reports an exception, the text is put
    	    // back.
    	    commentEditText.setText("");
    	    
    	    // Makes the reload that follows the post scroll to the newest comment.
    	    scrollDown = true;
    	    
    	    new SendMeetupCommentTask(getActivity(), meetupApi, meetupId, text) {
                @Override
                protected void onPostExecute(Exception exception) {
                    if(exception != null) {
                        commentEditText.setText(text);
                        ErrorHelper.showError(getActivity(), exception);
                    }
                    getLoaderManager().restartLoader(0, MeetupLoader.getCallingArguments(meetupId) , MeetupFragment.this);
                }
            }.execute();
    	    
    	    getActivity().setProgressBarIndeterminateVisibility(true);
    	}
    }

    private void loginRequest(){
    	// The positive button opens WalkthroughActivity; the negative one only closes the dialog.
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setMessage(R.string.You_must_sign_in_to_use_this_feature_);
		builder.setPositiveButton(R.string.log_in, new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(WalkthroughActivity.getCallingIntent(getActivity()));
			}
		});
		
		builder.setNegativeButton(R.string.Cancel, null);
		
		builder.show();
    }

    /**
     * Each intent is paired with its request code so the result comes back to onActivityResult
     * tagged for the helper that created it.
     */
    final void showImagePicker (int requestCodeCamera , int requestCodeGallery){
        List<Pair<Intent,Integer>> list = new ArrayList<Pair<Intent, Integer>>();

        list.add(Pair.create(cameraImagePickerHelper.getCallingIntent(getActivity()),requestCodeCamera));
        list.add(Pair.create(galleryImagePickerHelper.getCallingIntent(getActivity()),requestCodeGallery));

        MultiIntentChooser intentChooser = new MultiIntentChooser(MeetupFragment.this, getString(R.string.Add_Picture), list);
        intentChooser.show();
    }
    

    
	@Override
	public Loader<Data<Meetup>> onCreateLoader(int id, Bundle args) {
		// args come from MeetupLoader.getCallingArguments(meetupId) in initLoaders,
		// onActivityResult and the task callbacks.
		return new MeetupLoader(getActivity(), args);
	}

	@Override
	public void onLoadFinished(Loader<Data<Meetup>> loader, Data<Meetup> data) {
		// Any exception from data.get or the binding below is shown as an error, and the progress
		// indicator is still hidden afterwards.
		try {
			meetup = data.get();
			// Example: a meetup ending tomorrow, owned by the user AuthUtils reports and not yet
			// promoted gives true and the fragment_meetup menu; if any one of the three fails it
			// gives false.
			promote = meetup.getEnd().after(Calendar.getInstance()) && meetup.getOwner().getId().equals(AuthUtils.getUserId()) && !meetup.isPromoted();
			getActivity().invalidateOptionsMenu();
			
			MeetupDetailAdapter adapter = (MeetupDetailAdapter) listView.getAdapter();
			
			if(adapter == null) {
				// Built on the first load only; loggedIn is selfId != null, and isMine checks the
				// owner id for null before comparing it with selfId.
				adapter = new MeetupDetailAdapter(getActivity(),this, meetupApi, userApi , meetup, location, selfId != null, meetup.getOwner().getId() != null && meetup.getOwner().getId().equals(selfId));
				listView.setAdapter(adapter);
			}else {
				// Later loads swap the data into the same adapter, so the list keeps its adapter
				// and recycled rows.
				adapter.setMeetup(meetup);
			}
			
			if(scrollDown) {
				// Cleared before scheduling, so one request gives exactly one scroll.
				scrollDown = false;
				// The scroll is posted 60 ms later instead of run at once, after the adapter
				// change above has been handed to the list.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// With photos shown and three comments the count is 5, so position 4, the
						// last comment, is scrolled to.
						listView.smoothScrollToPosition(listView.getCount()-1);
					}
				}, 60);
			}
			
		} catch (Exception e) {
			ErrorHelper.showError(getActivity(), e);
		}
		
		// Hidden for success and failure alike; every send and reload path above depends on this
		// to clear the spinner.
		getActivity().setProgressBarIndeterminateVisibility(false);
	}

	@Override
	public void onLoaderReset(Loader<Data<Meetup>> loader) {
		
	}
	
	void showDialog(boolean fromCreate) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // An existing dialog is removed and that removal run at once, so the new dialog is not
        // added beside it; a fresh transaction is needed because the first was committed.
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
            ft.commit();

            getFragmentManager().executePendingTransactions();
            ft = getFragmentManager().beginTransaction();
        }
        // The back-stack entry lets the back key remove the dialog.
        ft.addToBackStack(null);

        // Gets this fragment and REQUEST_CODE_POP_UP so a result can reach onActivityResult, which
        // reloads the meetup.
        PromoteThisMeetupFragment.newInstance(this, meetupId, REQUEST_CODE_POP_UP, fromCreate).show(ft, "dialog");
	}

	/**
	 * Row 0 is the meetup header; row 1 is the photos row when showPhotos is true; all other rows
	 * are comments in list order.
	 */
	public static class MeetupDetailAdapter extends BaseAdapter {
		Meetup meetup;
		
		/**
		 * Both lists are read from the current meetup and replaced together in setMeetup.
		 */
		private List<Photo> photos;
		private List<Comment> comments;
		
		private Location location;
		
		private final LayoutInflater layourInflater;
		final Activity activity;
		final MeetupFragment fragment;
		private final boolean isMine;
		private final MeetupView.MeetupListener listener;
		final boolean loggedIn;

		public MeetupDetailAdapter(Activity activity,MeetupFragment fragment, MeetupApi meetupApi , UserApi userApi,Meetup meetup , Location location, boolean loggedIn, boolean isMine) {
			super();
			this.activity = activity;
			this.fragment = fragment;
			this.layourInflater = LayoutInflater.from(activity);
			this.meetup = meetup;
			
			this.photos = meetup.getPhotos();
			this.comments = meetup.getComments();
			
			this.location = location;
			this.isMine = isMine;
			
			// onClickMeetup does nothing, since this screen already shows the meetup; delete and
			// hide close the activity only when the base handling returns true.
			this.listener = new BaseMeetupListener(activity, meetupApi, userApi, loggedIn, this) {

                @Override
                public void onClickMeetup(Meetup meetup) {

                }

                @Override
				public boolean onClickDelete(Meetup meetup) {
					boolean deleted = super.onClickDelete(meetup);
					
					if(deleted) {
						MeetupDetailAdapter.this.activity.finish();
					}
					
					return deleted;
				}
				
				@Override
				public boolean onClickHide(Meetup meetup) {
					boolean hidded = super.onClickHide(meetup);
					
					if(hidded) {
						MeetupDetailAdapter.this.activity.finish();
					}
					
					return hidded;
				}
			};
			
			this.loggedIn = loggedIn;
		}
		
		public void setMeetup(Meetup meetup) {
			this.meetup = meetup;
			
			photos = meetup.getPhotos();
			comments = meetup.getComments();
			
			// Redraws the list so counts and row types reflect the new lists.
			notifyDataSetChanged();
		}
		
		public void setLocation(Location location) {
			this.location = location;
			
			notifyDataSetChanged();
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// Example: photos shown and three comments give 1 + 1 + 3 = 5 rows; without photos, 4.
			return 1 + (showPhotos() ? 1 : 0) + comments.size();
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			// Rows are built from the adapter's fields in getView, not from items, so getItem and
			// getItemId are never used for data.
			return null;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			
			switch (getItemViewType(position)) {
				case 0:
					v = getMeetupView(convertView, parent);
				break;
				case 1:
					v = getPhotosView(convertView, parent);
				break;
				case 2:
					// Example with photos shown: position 4 minus the header minus the photos row
					// gives comment index 2.
					v = getCommentView(position - 1 - (showPhotos() ? 1 : 0), convertView, parent);
				break;
				default:
					throw new RuntimeException("wtf?");
			}
			
			return v;
		}
		
		private View getMeetupView(View convertView, ViewGroup parent) {
			MeetupView meetupView;
			
			// The comments control is hidden only when the view is created; recycled views come
			// from this same row type, so it stays hidden.
			if(convertView == null) {
				meetupView = new MeetupView(activity);
				
				meetupView.findViewById(R.id.comments).setVisibility(View.GONE);
			}else {
				meetupView = (MeetupView) convertView;
			}
			
			meetupView.bindMeetup(meetup, location);
			meetupView.setListener(listener);
			
			return meetupView;
		}
		
		private View getPhotosView(View convertView , ViewGroup parent ) {
			// The add-photo listener is attached once per inflated row; loggedIn and fragment are
			// read when it is clicked.
			if(convertView == null) {
				convertView = layourInflater.inflate(R.layout.row_photos , parent, false);
				convertView.findViewById(R.id.addPhoto).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(loggedIn) {
                            fragment.showImagePicker(REQUEST_CODE_CAMERA, REQUEST_CODE_GALLERY);
						}else {
							loginRequest();
						}
					}
				});
			}
			
			ViewGroup l = (ViewGroup) convertView.findViewById(R.id.meetupPhotosLinearLayout);
			
			// The first child stays in place and photo views follow it, so nChilds counts only the
			// photo views.
			int nChilds = l.getChildCount() - 1;
			int nPhotos = photos.size();
			
			// If there are more views than photos, all photo views are removed and rebuilt;
			// otherwise only missing ones are added. Example: 3 views and 1 photo removes all 3
			// and adds 1; 2 views and 3 photos adds only photos[2].
			if(nChilds > nPhotos) {
				l.removeViews(1, nChilds);
				nChilds = 0;
			}
			
			Resources r = activity.getResources();
			Photo photo;
			
			for (int i = nChilds; i < nPhotos; i++) {
				photo = photos.get(i);
				// Each new view is inserted at index 1, so photos appear in reverse of list order:
				// [a, b, c] shows as c, b, a after the first child.
				l.addView(createNewImageView(r , photo.getPhoto()), 1);
			}
			
			return convertView;
		}

		/**
		 * Same prompt as the fragment's own, but built from the adapter's activity, so the photos
		 * row can use it without a fragment method.
		 */
		final void loginRequest(){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			
			builder.setMessage(R.string.You_must_sign_in_to_use_this_feature_);
			builder.setPositiveButton(R.string.log_in, new OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(WalkthroughActivity.getCallingIntent(activity));
				}
			});
			
			builder.setNegativeButton(R.string.Cancel, null);
			
			builder.show();
		}

		private ImageView createNewImageView(Resources r ,final String url) {
			ImageView imageView = new ImageView(activity);

			
			// Square views sized by image_size; Picasso's fit() below scales the image to this
			// size.
			ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(r.getDimensionPixelSize(R.dimen.image_size), r.getDimensionPixelSize(R.dimen.image_size));
			
			imageView.setLayoutParams(mlp);
			imageView.setBackgroundResource(R.drawable.bg_photo);

			Picasso.with(activity).load(url).fit().centerCrop()
			.into(imageView);
			
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The url is captured per view, so each thumbnail opens its own photo.
					Utils.showPhotoDialog(url, activity);
				}
			});
			
			return imageView;
		}
		
		private View getCommentView ( int position, View convertView, ViewGroup parent ) {
			// position is already a comment index, converted in getView.
			final Comment comment = comments.get(position);
			
			final User owner = comment.getOwner();
			CommentViewHolder holder;
			
			// The holder is stored in the tag so recycled rows skip the view lookups.
			if(convertView == null) {
				convertView = layourInflater.inflate(R.layout.row_comment, parent, false);
				
				holder = new CommentViewHolder(convertView);
				
				convertView.setTag(holder);
			}else {
				holder = (CommentViewHolder) convertView.getTag();
			}
			
			// The avatar is requested on every bind; the placeholder shows while loading and on
			// error.
			Picasso.with(activity).load(owner.getAvatar()).fit().centerCrop()
													.placeholder(R.drawable.placeholder_avatar_40)
													.error(R.drawable.placeholder_avatar_40)
													.transform(new RoundedTransformation(6,0))
													.into(holder.userAvatar);
			
			holder.rank.setImageResource(owner.getRank().getDrawableRes());
			
			holder.name.setText(owner.getFullName());
			
			// min clamps creation times later than the device clock to now, so such a comment
			// shows a zero span instead of a future time.
			long nowTime = Math.min(comment.getTimeCreation().getTime(), System.currentTimeMillis());
			
			CharSequence timeText = DateUtils.getRelativeTimeSpanString(nowTime, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
			
			holder.time.setText(timeText);
			holder.comment.setText(comment.getComment());
			
			holder.likeCheckBox.setText(comment.getLikesCount()+"");
			
			// The old listener is removed before setChecked, otherwise a recycled checkbox would
			// fire it and send a like for the comment it showed before.
			holder.likeCheckBox.setOnCheckedChangeListener(null);
			holder.likeCheckBox.setChecked(comment.isLiked());
			
			holder.likeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The local comment changes first so later binds show the new state; the label
					// is then read back from getLikesCount.
					comment.setLiked(isChecked);
					
					// The task runs without result handling here; the list only shows the server's
					// counts on the next reload.
					new LikeMeetupCommentTask(activity, meetup.getId(), comment.getId(), isChecked).execute();
					
					buttonView.setText(""+comment.getLikesCount());
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The owner id is passed as a string.
					activity.startActivity(UserActivity.getCallingIntent(activity, ""+owner.getId()));
				}
			});
			
			return convertView;
		}
		
		/* (non-Javadoc)
		 * @see android.widget.BaseAdapter#isEnabled(int)
		 */
		@Override
		public boolean isEnabled(int position) {
			// No row is enabled, so the list treats none as clickable; clicks come from the
			// listeners on the row views.
			return false;
		}
		
		/* (non-Javadoc)
		 * @see android.widget.BaseAdapter#getViewTypeCount()
		 */
		@Override
		public int getViewTypeCount() {
			// Matches the three values 0, 1 and 2 that getItemViewType returns.
			return 3;
		}
		
		private boolean showPhotos() {
			Calendar now = Calendar.getInstance();
			// The photos row appears only once the meetup has started and the user attends or owns
			// it.
			return meetup.getStart().before(now) && (meetup.isAttendedByMe() || isMine);
		}
		
		/* (non-Javadoc)
		 * @see android.widget.BaseAdapter#getItemViewType(int)
		 */
		@Override
		public int getItemViewType(int position) {
			switch (position) {
				case 0:
					return 0;
				case 1:
					// When photos are hidden, position 1 is the first comment.
					return showPhotos() ? 1 : 2;
				default:
					return 2;
			}
		}
		
		/**
		 * Filled by MeetupFragment$MeetupDetailAdapter$CommentViewHolder$$ViewInjector when the
		 * constructor calls ButterKnife.inject.
		 */
		static final class CommentViewHolder {
		    @InjectView(R.id.commentTextView) TextView comment;
		    @InjectView(R.id.nameTextView) TextView name;
		    @InjectView(R.id.likeCheckBox) CheckBox likeCheckBox;
		    @InjectView(R.id.timeTextView) TextView time;
		    @InjectView(R.id.userAvatarImageView) ImageView userAvatar;
		    @InjectView(R.id.rankImageView) ImageView rank;

			public CommentViewHolder(View holder) {
				ButterKnife.inject(this, holder);
			}
		}
	}
}
