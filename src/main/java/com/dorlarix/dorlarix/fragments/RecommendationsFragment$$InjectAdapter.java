/*
 * A Dagger binding that both constructs a RecommendationsFragment and fills its three @Inject
 * fields. attach resolves bindings from the Linker for OrmHelper, for a Long qualified with
 * UserId, and for UserApi. getDependencies reports those three as member-injection dependencies.
 * get and injectMembers then read each binding's value into the fragment. attach must run before
 * get or injectMembers, because the three binding fields stay null until then.
 */
package com.dorlarix.dorlarix.fragments;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RecommendationsFragment$$InjectAdapter extends Binding<RecommendationsFragment>
		implements Provider<RecommendationsFragment>, MembersInjector<RecommendationsFragment> {
	private Binding<OrmHelper> ormHelper;
	private Binding<Long> selfId;
	private Binding<UserApi> userApi;

	public RecommendationsFragment$$InjectAdapter() {
		// The false flag marks the binding as not a singleton, so each get call builds a new
		// fragment.
		super("com.dorlarix.dorlarix.fragments.RecommendationsFragment", "members/com.dorlarix.dorlarix.fragments.RecommendationsFragment", false, RecommendationsFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		ormHelper = (Binding<OrmHelper>)linker.requestBinding("com.dorlarix.dorlarix.persistence.OrmHelper", RecommendationsFragment.class, getClass().getClassLoader());
		// The key joins the qualifier and the type, so it resolves to the UserId-qualified Long
		// rather than any Long binding.
		selfId = (Binding<Long>)linker.requestBinding("@com.dorlarix.dorlarix.apis.UserId()/java.lang.Long", RecommendationsFragment.class, getClass().getClassLoader());
		userApi = (Binding<UserApi>)linker.requestBinding("com.dorlarix.dorlarix.apis.UserApi", RecommendationsFragment.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All three go into the members set; getBindings is left untouched because the fragment's
		// constructor takes no injected arguments.
		injectMembersBindings.add(ormHelper);
		injectMembersBindings.add(selfId);
		injectMembersBindings.add(userApi);
	}

	@Override
	public RecommendationsFragment get() {
		RecommendationsFragment result = new RecommendationsFragment();
		// The fragment is created with its no-argument constructor, then filled exactly as an
		// externally created fragment would be in injectMembers.
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(RecommendationsFragment object) {
		object.ormHelper = ormHelper.get();
		object.selfId = selfId.get();
		object.userApi = userApi.get();
	}
}
