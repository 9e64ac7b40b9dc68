// Stand-in for AdColony's AdColonyV4VCReward: the reward of a watched rewarded video.
package com.jirbo.adcolony;

public interface AdColonyV4VCReward {

	boolean success();

	int amount();
}
