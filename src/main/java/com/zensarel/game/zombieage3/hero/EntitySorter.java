/*
 * A lazily created singleton insertion sorter for Tunable items. It pairs AndEngine's
 * InsertionSorter with one shared EntryComparator and offers whole and sub-range sorts over
 * java.util.List, AndEngine IList and arrays.
 */
package com.zensarel.game.zombieage3.hero;

import java.util.Comparator;
import java.util.List;

import org.andengine.util.adt.list.IList;
import org.andengine.util.algorithm.sort.InsertionSorter;

public class EntitySorter extends InsertionSorter<Tunable>{
	private static EntitySorter instance;
	
	/**
	 * Built with a reference to this sorter; every sort method passes it, so all orderings follow
	 * EntryComparator.
	 */
	private final Comparator<Tunable> comparator = new EntryComparator(this);
	
	private EntitySorter(){
		
	}
	
	public static EntitySorter getInstance(){
		// The first call builds the instance; every later call returns that same object and so the
		// same comparator.
		if(instance == null){
			instance = new EntitySorter();
			
		}
		
		return instance;
	}
	
	public void sortList(final List<Tunable> list){
		this.sort(list, this.comparator);
	}
	
	/**
	 * The range bounds are passed to InsertionSorter unchanged.
	 */
	public void sortListRange(final List<Tunable> list, final int pFromIndex, final int pToIndex){
		this.sort(list, pFromIndex, pToIndex, this.comparator);
	}
	
	public void sortIList(final IList<Tunable> list){
		this.sort(list, this.comparator);
	}
	
	public void sortIListRange(final IList<Tunable> list, final int pFromIndex, final int pToIndex){
		this.sort(list, pFromIndex, pToIndex, this.comparator);
	}
	
	public void sortArray(final Tunable[] arr){
		this.sort(arr, this.comparator);
	}
	
	public void sortArrayRange(final Tunable[] arr, final int pFromIndex, final int pToIndex){
		this.sort(arr, pFromIndex, pToIndex, this.comparator);
	}
	

	
}
