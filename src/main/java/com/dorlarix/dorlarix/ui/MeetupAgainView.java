/*
 * Lets the user send a message to a meetup's owner. setupInfo fills the connect label with the
 * owner's first name, prefills the message text, and stores the meetup, the API and two listeners.
 * Tapping send posts the current text through SendMessageTask. setupInfo must run before any send,
 * since clickSend and the task callbacks read those stored fields. Progress is shown before the
 * task starts and dismissed when it finishes, a toast reports the outcome, and onMessageSent fires
 * only on success.
 */
package com.dorlarix.dorlarix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.domain.Message;
import com.dorlarix.dorlarix.tasks.SendMessageTask;
import com.dorlarix.dorlarix.utils.Utils;

public class MeetupAgainView extends LinearLayout {

	

	@InjectView(R.id.message_txt) TextView text;
	@InjectView(R.id.connectWith) TextView connect;
	@InjectView(R.id.send) Button send;
	
	private Meetup meetup;
	private UserApi userApi;
	private ShowProgressListener listener;
	private MessageSentListener messageListener;

	public void setupInfo(Meetup meetup, String message, UserApi api, ShowProgressListener listener, MessageSentListener listenerMessage){
		this.connect.setText(
				String.format(
						this.getContext().getString(R.string.Connect_with____),
						meetup.getOwner().getFirstName()));
		
		text.setText(message);
		this.meetup = meetup;
		this.userApi = api;
		this.listener = listener;
		this.messageListener = listenerMessage;
	}
	
	public MeetupAgainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_meetup_again, this, true);
        ButterKnife.inject(this);
    }
	
	public MeetupAgainView(Context context) {
		this(context, null);
    }

	@OnClick(R.id.send)
	void clickSend(){
		// Uses whatever text is in the field at tap time, which may differ from the prefilled
		// message, and addresses it to the meetup owner's id.
		Message message = new Message(this.text.getText().toString(), this.meetup.getOwner().getId());
		sendMessage(message);
	}
	
	private void sendMessage(Message message){
		// Progress is shown before execute so it is visible for the whole send; the callback below
		// always dismisses it, on success and on failure alike.
		listener.showProgress();
		new SendMessageTask(this.getContext(), this.userApi, message){
			@Override
			protected void onPostExecute(Exception result) {
				listener.dismissProgress();
				// A null result means success; any Exception selects the error toast, shown for
				// the longer duration.
				if (result == null){
					messageListener.onMessageSent();
					Utils.showToast(MeetupAgainView.this.getContext(), MeetupAgainView.this.getResources().getString(R.string.Message_sent), Toast.LENGTH_SHORT);
				} else {
					Utils.showToast(MeetupAgainView.this.getContext(), MeetupAgainView.this.getResources().getString(R.string.error_sending_message), Toast.LENGTH_LONG);	
				}
				
				// The task's own post-execute handling runs after the view-side progress, listener
				// and toast work.
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	public interface MessageSentListener{
		public void onMessageSent();
	}
	
	public interface ShowProgressListener{
		public void showProgress();
		public void dismissProgress();
	}
	
}
