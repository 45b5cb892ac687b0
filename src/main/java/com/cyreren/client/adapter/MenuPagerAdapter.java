/*
 * Supplies MenuFragment pages to a fragment pager whose page count is set from outside through
 * setPageCount and is zero until then.
 */
package com.cyreren.client.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.obtazo.library.adapter.BaseFragmentPagerAdapter;
import com.cyreren.client.queue.MenuFragment;

public class MenuPagerAdapter extends BaseFragmentPagerAdapter
{
  private int pageCount;
  
  public MenuPagerAdapter(FragmentManager fragmentManager)
  {
    super(fragmentManager);
  }
  
  @Override
  public Fragment createFragment(int position)
  {
    // Positions 0, 1 and 2 each get a new MenuFragment; any other position returns null.
    MenuFragment fragment = null;
    switch (position)
    {
    case 0: 
      fragment = new MenuFragment();
      break;
    case 1: 
      fragment = new MenuFragment();
      break;
    case 2: 
      fragment = new MenuFragment();
      break;
    default: 
      break;
    }
    return fragment;
  }
  
  @Override
  public long getItemId(int position)
  {
    // Page ids are the positions themselves.
    return position;
  }
  
  public void setPageCount(int position)
  {
    // Despite the parameter name, the value stored is the page count returned by getCount.
    this.pageCount = position;
  }
  
  @Override
  public int getCount()
  {
    return this.pageCount;
  }
}
