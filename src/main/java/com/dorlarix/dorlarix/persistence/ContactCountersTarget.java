package com.dorlarix.dorlarix.persistence;

import java.lang.ref.WeakReference;

public class ContactCountersTarget extends CounterHelper.BaseSharedContactsTarget {
    final int id;

    private WeakReference<SettableLong> followers;
    private WeakReference<SettableLong> following;


    public ContactCountersTarget(SettableLong followerTarget, SettableLong followingTarget) {
        super();
        this.followers = new WeakReference<SettableLong>(followerTarget);
        this.following = new WeakReference<SettableLong>(followingTarget);
        // Follower instance id goes in the high 16 bits, following id in the low 16; e.g. 3 and 5
        // give 0x30005. makeId later shifts it up 4 bits.
        int id = ((followerTarget.instanceId << 16) | (followingTarget.instanceId & 0xFFFF));
        this.id = Integer.valueOf(id).hashCode();
    }

    @Override
    public void onContactsCounted(long following, long followers) {
        SettableLong f1 = this.followers.get();
        SettableLong f2 = this.following.get();
        // Both outputs are held weakly, and counts are written only when neither has been
        // collected.
        if (f1!= null && f2 != null) {
            f1.set(followers);
            f2.set(following);
        }
    }
}
