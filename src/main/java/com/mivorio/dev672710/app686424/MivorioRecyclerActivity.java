/*
 * Builds a grid screen. onCreate sets up the activity, looks up each activity class's manifest
 * label and hands these titles to a TileAdapter under a ColumnGridLayoutManager. A tap goes from
 * the tile's click listener to openContent. openContent turns the same position back into a class
 * name and launches that class through Navigator. Titles and classes share their index, so
 * getActivityClasses must return the same array on every call.
 */
package com.mivorio.dev672710.app686424;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base class of screens that show their activity classes as a grid of tiles, each tile opening
 * its screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {

  protected RecyclerView recyclerView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Sets the dashboard_main layout, so the recycler found below exists.
    setupActivity();

    // Each tile shows the title that the manifest gives its screen.
    String[] classNames = getActivityClasses();
    CharSequence[] titles = new CharSequence[classNames.length];
    PackageManager packageManager = getPackageManager();
    for (int i = 0; i < classNames.length; i++) {
      try {
        // Entries are relative to the package, as in MenuItemHandler.getIndex.
        ComponentName component = new ComponentName(this, getPackageName() + "." + classNames[i]);
        titles[i] = packageManager.getActivityInfo(component, 0).loadLabel(packageManager);
      } catch (PackageManager.NameNotFoundException e) {
        // An entry with no manifest activity still gets a tile, labelled with its raw class name.
        titles[i] = classNames[i];
      }
    }

    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    // The base column count comes from the dashboard_columns integer resource.
    recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, getResources().getInteger(R.integer.dashboard_columns)));
    recyclerView.setAdapter(new TileAdapter(titles, this));
  }

  @Override
  protected void setContentLayout() {
    setContentView(R.layout.dashboard_main);
  }

  /** The class names, relative to the package, of the app's dashboards. */
  protected String[] getDashboardClassNames() {
    return getResources().getStringArray(R.array.dashboard_classes);
  }

  @Override
  public void openContent(int position) {
    try {
      // Class.forName needs the full name. When no class has that name, the tap does nothing.
      Class<?> clazz = Class.forName(getPackageName() + "." + getActivityClasses()[position]);
      Navigator.launch(this, new Intent(this, clazz));
    } catch (ClassNotFoundException e) {
      // Screen not available
    }
  }

  static final class TileAdapter extends RecyclerView.Adapter<TileAdapter.TileViewHolder> {

    private final CharSequence[] titles;
    private final ItemClickListener listener;

    TileAdapter(CharSequence[] titles, ItemClickListener listener) {
      this.titles = titles;
      this.listener = listener;
    }

    static final class TileViewHolder extends RecyclerView.ViewHolder {
      final TextView title;

      TileViewHolder(View v) {
        super(v);
        title = (TextView) v.findViewById(R.id.tile_title);
      }
    }

    @Override
    public TileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_tile, parent, false);
      // The listener reads the holder's position when clicked, not when created, because one view
      // is reused for different positions.
      final TileViewHolder holder = new TileViewHolder(view);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.openContent(holder.getAdapterPosition());
        }
      });
      return holder;
    }

    @Override
    public void onBindViewHolder(TileViewHolder holder, int position) {
      // Titles are indexed by adapter position, the same index openContent uses for the class.
      holder.title.setText(titles[position]);
    }

    @Override
    public int getItemCount() {
      return titles.length;
    }
  }
}
