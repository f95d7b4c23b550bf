/*
 * Lists user ranks, each linking a name string resource to a badge drawable and a stats drawable,
 * and supplies a Jackson deserializer that turns a JSON string into one of these constants.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.dorlarix.dorlarix.R;

import java.io.IOException;

public enum Rank {

	/**
	 * The arguments are, in order, the name string, the badge drawable and the stats drawable,
	 * matching the constructor.
	 */
	active(R.string.Advanced, R.drawable.badge_active,
			R.drawable.badge_stats_active), networker(R.string.Networker,
			R.drawable.badge_networker, R.drawable.badge_stats_networker), socialable(
			R.string.Gentle, R.drawable.badge_socialable,
			R.drawable.badge_stats_socialable), influencer(
			R.string.Influencer, R.drawable.badge_influencer,
			R.drawable.badge_stat_influencer), beginner(R.string.Beginner,
			R.drawable.badge_beginner, R.drawable.badge_stat_begginner);

	public static class Deserializer extends JsonDeserializer<Rank> {

	    @Override
	    public Rank deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
	        // valueOf needs the exact, case-sensitive constant name. An unknown string throws
	        // IllegalArgumentException, and a JSON null makes getValueAsString return null, which
	        // throws NullPointerException.
	        return Rank.valueOf(Rank.class, jp.getValueAsString());
	    }
	}

	private final int nameRes;
	private final int drawableRes;
	private final int drawableStat;

	private Rank(int nameRes, int drawableRes, int drawableStat) {
		this.nameRes = nameRes;
		this.drawableRes = drawableRes;
		this.drawableStat = drawableStat;
	}

	public int getNameRes() {
		return nameRes;
	}

	public int getDrawableRes() {
		return drawableRes;
	}

	public int getDrawableStat() {
		return drawableStat;
	}
}
