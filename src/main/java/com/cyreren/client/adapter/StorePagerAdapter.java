package com.cyreren.client.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.obtazo.library.adapter.BaseFragmentPagerAdapter;
import com.cyreren.client.queue.MenuFragment;

public class StorePagerAdapter extends BaseFragmentPagerAdapter
{
  private int pageCount;
  
  public StorePagerAdapter(FragmentManager paramFragmentManager)
  {
    super(paramFragmentManager);
  }
  
  @Override
  public Fragment createFragment(int paramInt)
  {
    MenuFragment localMenuFragment = null;
    // Positions 0 to 2 each get a new MenuFragment; any other position gets null.
    switch (paramInt)
    {
    case 0: 
      localMenuFragment = new MenuFragment();
      break;
    case 1: 
      localMenuFragment = new MenuFragment();
      break;
    case 2: 
      localMenuFragment = new MenuFragment();
      break;
    default: 
      break;
    }
    return localMenuFragment;
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    // Each position serves as its own fragment id.
    return paramInt;
  }
  
  /**
   * Until this is called, getCount returns 0 and the pager shows no pages.
   */
  public void setPageCount(int paramInt)
  {
    this.pageCount = paramInt;
  }
  
  @Override
  public int getCount()
  {
    return this.pageCount;
  }
}
