/*
 * DialogHost ItemState, created on the given host instance, that supplies its state by returning
 * the wrapped HostItemA's getStateResult().
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.IEntity;

class EntityStateBridge extends DialogHost.ItemState {
	final DialogHost.HostItemA source;

	EntityStateBridge(final DialogHost.HostItemA item, final DialogHost host, IEntity i) {
		host.super(i);
		source = item;
	}

	@Override
	protected DialogHost.ItemStateResult createState() {
		return source.getStateResult();
	}
}
