/*
 * Dagger members-injection binding for RecommendationView. attach asks the linker for the
 * DorlarixDatetoStringFormat binding by its class-name key, and getDependencies reports that
 * binding. injectMembers then sets the view's dateToStringFormat field from it. attach must run
 * before injectMembers, because until then the binding field is null.
 */
package com.dorlarix.dorlarix.ui;

import com.dorlarix.dorlarix.utils.DorlarixDatetoStringFormat;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RecommendationView$$InjectAdapter extends Binding<RecommendationView> implements MembersInjector<RecommendationView> {
  private Binding<DorlarixDatetoStringFormat> dateToStringFormat;

  public RecommendationView$$InjectAdapter() {
    super(null, "members/com.dorlarix.dorlarix.ui.RecommendationView", false, RecommendationView.class);
  }

  @Override
  public void attach(Linker linker) {
    dateToStringFormat = (Binding<DorlarixDatetoStringFormat>) linker.requestBinding("com.dorlarix.dorlarix.utils.DorlarixDatetoStringFormat", RecommendationView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dateToStringFormat);
  }

  @Override
  public void injectMembers(RecommendationView object) {
    object.dateToStringFormat = dateToStringFormat.get();
  }

}
