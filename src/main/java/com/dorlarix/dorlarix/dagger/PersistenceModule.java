/*
 * Supplies the persistence objects of a Dagger 1 graph built on top of ApiModule's graph. These
 * are the user id returned by AuthUtils, one OrmHelper whose database file depends on that id, and
 * one CounterHelper built from the OrmHelper and a UserApi. The UserApi is not provided here, so
 * the parent graph must supply it for complete = true to hold. The Context given to the
 * constructor is kept and passed to the OrmHelper.
 */
package com.dorlarix.dorlarix.dagger;

import android.content.Context;

import com.dorlarix.dorlarix.GcmIntentService;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.fragments.ActivityFragment;
import com.dorlarix.dorlarix.fragments.AttendeesListFragment;
import com.dorlarix.dorlarix.fragments.ContactListFragment;
import com.dorlarix.dorlarix.fragments.ContactListToWriteFragment;
import com.dorlarix.dorlarix.fragments.ContactsTabFragment;
import com.dorlarix.dorlarix.fragments.ConversationFragment;
import com.dorlarix.dorlarix.fragments.EditInterestsFragment;
import com.dorlarix.dorlarix.fragments.InterestsFragment;
import com.dorlarix.dorlarix.fragments.InviteFacebookFragment;
import com.dorlarix.dorlarix.fragments.LikersListFragment;
import com.dorlarix.dorlarix.fragments.MeetupEmptyViewListFragment;
import com.dorlarix.dorlarix.fragments.MeetupFragment;
import com.dorlarix.dorlarix.fragments.MeetupListFragment;
import com.dorlarix.dorlarix.fragments.MeetupSectionListFragment;
import com.dorlarix.dorlarix.fragments.PeopleListFragment;
import com.dorlarix.dorlarix.fragments.PeopleNearByFragment;
import com.dorlarix.dorlarix.fragments.RecommendationsFragment;
import com.dorlarix.dorlarix.fragments.SearchMeetupFragment;
import com.dorlarix.dorlarix.fragments.SearchPeopleFragment;
import com.dorlarix.dorlarix.fragments.SneakPeekFragment;
import com.dorlarix.dorlarix.fragments.UserFragment;
import com.dorlarix.dorlarix.fragments.WhoSawFragment;
import com.dorlarix.dorlarix.loaders.AllInterestsLoader;
import com.dorlarix.dorlarix.loaders.GetConversationsLoader;
import com.dorlarix.dorlarix.loaders.GetUpdatedConversationsCountLoader;
import com.dorlarix.dorlarix.loaders.InterestsLoader;
import com.dorlarix.dorlarix.loaders.ListPeopleLoader;
import com.dorlarix.dorlarix.loaders.MeetupSectionLoader;
import com.dorlarix.dorlarix.loaders.MessagesOfConversationLoader;
import com.dorlarix.dorlarix.loaders.NearByPeopleLoader;
import com.dorlarix.dorlarix.loaders.NotificationLoader;
import com.dorlarix.dorlarix.loaders.SearchPeopleLoader;
import com.dorlarix.dorlarix.loaders.UserImagesLoader;
import com.dorlarix.dorlarix.loaders.UserLoader;
import com.dorlarix.dorlarix.persistence.CounterHelper;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.ui.MeetupView;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * addsTo puts this module onto a graph built from ApiModule, and library = true keeps any binding
 * here that no entry point uses from being reported.
 */
@dagger.Module(
		complete = true,
		library = true,
		addsTo = ApiModule.class,
		injects = {
				UserLoader.class,
				InterestsLoader.class,
				UserImagesLoader.class,
				ListPeopleLoader.class,
				NearByPeopleLoader.class,
				AllInterestsLoader.class,
				ContactsTabFragment.class,
				EditInterestsFragment.class,
				ContactListFragment.class,
				InterestsFragment.class,
				UserFragment.class,
				PeopleListFragment.class,
				PeopleNearByFragment.class,
				AttendeesListFragment.class,
				LikersListFragment.class,
				GetConversationsLoader.class,
				MessagesOfConversationLoader.class,
				ConversationFragment.class,
				GcmIntentService.class,
				NotificationLoader.class,
				ContactListToWriteFragment.class,
				GetUpdatedConversationsCountLoader.class,
				InviteFacebookFragment.class,
				MeetupFragment.class,
				MeetupListFragment.class,
				MeetupSectionListFragment.class,
				MeetupSectionLoader.class,
				MeetupEmptyViewListFragment.class,
				ActivityFragment.class,
				SneakPeekFragment.class,
				RecommendationsFragment.class,
				MeetupView.class,
				SearchMeetupFragment.class,
				SearchPeopleFragment.class,
				SearchPeopleLoader.class,
				RecommendationsFragment.class,
				WhoSawFragment.class
		}
)
public class PersistenceModule {
	// Used only to build the OrmHelper; because that binding is singleton, this Context backs the
	// single database helper of the graph.
	private final Context context;

	public PersistenceModule(Context context) {
		this.context = context;
	}

	// Unscoped, so AuthUtils.getUserId runs again for each injection, while the OrmHelper below
	// fixes its choice at first use.
	@Provides
	@UserId
	Long providesUserId() {
		return AuthUtils.getUserId();
	}

	// Singleton, so the file name is picked once per graph, and a later change of user id does not
	// switch databases within that graph.
	@Provides
	@Singleton
	OrmHelper provideOrmHelper(@UserId Long userId) {
		String dbName;

		if (userId != null) {
			// Hex gives one file per user id. For example, 255 gives "dorlarix-ff.db". A negative
			// id comes out as 16 hex digits in two's complement, so -1 gives
			// "dorlarix-ffffffffffffffff.db".
			dbName = "dorlarix-" + Long.toHexString(userId) + ".db";
		} else {
			// Every null id shares this one fixed file.
			dbName = "dorlarix-sneakpeek.db";
		}

		return new OrmHelper(context, dbName);
	}

    // Singleton, so every injected CounterHelper is the same instance and shares the single
    // OrmHelper it was built with.
    @Provides
    @Singleton
    CounterHelper providesCounterHelper(OrmHelper ormHelper, UserApi userApi) {
        return new CounterHelper(ormHelper, userApi);
    }
}
