/*
 * Supplies a MeetupTypeDateActivityView with its two formatter fields through Dagger's runtime
 * binding model. The linker first calls attach, which resolves a binding for each formatter type
 * by its class-name key. getDependencies then reports both bindings as members-injection
 * dependencies. injectMembers copies each binding's current value into the view's package-visible
 * fields, so attach must run before the other two methods.
 */
package com.dorlarix.dorlarix.ui;

import com.dorlarix.dorlarix.utils.DorlarixDatetoStringFormat;
import com.dorlarix.dorlarix.utils.DorlarixHourFormat;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MeetupTypeDateActivityView$$InjectAdapter extends Binding<MeetupTypeDateActivityView> implements MembersInjector<MeetupTypeDateActivityView> {
	private Binding<DorlarixDatetoStringFormat>	dateToStringFormat;
	private Binding<DorlarixHourFormat>			hourFormat;

	public MeetupTypeDateActivityView$$InjectAdapter() {
		// The "members/" key makes this a field-only binding with no provide key, so it fills a
		// view built elsewhere; false marks it as not a singleton.
		super(null, "members/com.dorlarix.dorlarix.ui.MeetupTypeDateActivityView", false, MeetupTypeDateActivityView.class);
	}

	@Override
	public void attach(Linker linker) {
		dateToStringFormat = (Binding<DorlarixDatetoStringFormat>) linker.requestBinding("com.dorlarix.dorlarix.utils.DorlarixDatetoStringFormat", MeetupTypeDateActivityView.class, getClass().getClassLoader());
		hourFormat = (Binding<DorlarixHourFormat>) linker.requestBinding("com.dorlarix.dorlarix.utils.DorlarixHourFormat", MeetupTypeDateActivityView.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(dateToStringFormat);
		injectMembersBindings.add(hourFormat);
	}

	@Override
	public void injectMembers(MeetupTypeDateActivityView object) {
		object.dateToStringFormat = dateToStringFormat.get();
		object.hourFormat = hourFormat.get();
	}
}
