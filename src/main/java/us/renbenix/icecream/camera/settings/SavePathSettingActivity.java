/*
 * Lets the user browse folders beneath a root directory and pick one as the photo save location.
 * onCreate reads the starting folder and the root from the intent extras, and closes at once if
 * either is missing. navigateTo lists the visible subfolders of a folder, sorts them, records the
 * folder in pathHistory and stores it as the list's tag. Tapping a row descends, while the up row
 * and the back key climb. The confirm menu item saves the tagged folder to StorageUtils and
 * returns it as the result.
 */
package us.renbenix.icecream.camera.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbenix.camera360lite.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Locale;

import us.renbenix.common.BaseActivity;
import us.renbenix.common.ui.BaseListAdapter;
import us.renbenix.common.util.StorageUtils;

public class SavePathSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.current_path)
    TextView mCurrentPath;
    @BindView(R.id.last_level_layout)
    View mLastLevelDir;
    @BindView(R.id.path_list)
    ListView mPathList;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    private PathListAdapter pathAdapter;
    /**
     * Stack of visited absolute paths, newest first; navigateTo pushes every folder it shows,
     * including folders reached by going up or back.
     */
    private LinkedList<String> pathHistory;

    private File selectedDir;
    private File rootDir;

    private String getCurrentPathWithSeparator() {
        // The list's tag is the folder navigateTo displayed last; a trailing separator is added
        // when absent, so /a/b becomes /a/b/.
        String path = ((File) mPathList.getTag()).getAbsolutePath();
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }


    private boolean readPathsFromIntent() {
        // Both extras must be non-empty. A missing root returns false even though selectedDir has
        // already been set, and onCreate then finishes.
        if (getIntent() == null || !getIntent().hasExtra("KEY_SELECT_PATH")) {
            return false;
        }
        String path = getIntent().getExtras().getString("KEY_SELECT_PATH");
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        selectedDir = new File(path);

        String rootPath = getIntent().getExtras().getString("KEY_ROOT_PATH");
        if (TextUtils.isEmpty(rootPath)) {
            return false;
        }
        rootDir = new File(rootPath);
        return true;
    }

    private void setupToolbar() {
        mToolBar.setTitle(R.string.save_dir);
        mToolBar.setNavigationIcon(R.drawable.ic_back_black);
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupMenu();
    }

    private boolean isRootDir(File path) {
        // Compares absolute paths ignoring case, so rootDir must already have been read from the
        // intent.
        return path != null && path.getAbsolutePath().equalsIgnoreCase(rootDir.getAbsolutePath());
    }

    private FileFilter directoryFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            // Accepts only directories whose name neither starts with a dot nor equals lost+found,
            // so plain files are never listed.
            boolean isDir = pathname.isDirectory();
            String name = pathname.getName();
            boolean isHiddenDir = name.startsWith(".");
            boolean isLostAndFound = !name.equals("lost+found");
            return isDir && !isHiddenDir && isLostAndFound;
        }
    };

    /**
     * The caller gets the outcome in its onActivityResult under this requestCode; SettingFragment
     * passes 99.
     */
    public static void start(Fragment fragment, String selectedPath, String rootPath, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SavePathSettingActivity.class);
        intent.putExtra("KEY_SELECT_PATH", selectedPath);
        intent.putExtra("KEY_ROOT_PATH", rootPath);
        fragment.startActivityForResult(intent, requestCode);
    }

    private void setupMenu() {
        // Clearing first stops repeated calls from navigateTo from stacking duplicate menu items.
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(R.menu.setting_save_path_menu);
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_confirm_setting_save_path) {
                    confirmSelection();
                }
                return true;
            }
        });
    }

    private void navigateTo(File file) {
        pathHistory.push(file.getAbsolutePath());
        mCurrentPath.setText(file.getAbsolutePath());
        boolean isRootDir = isRootDir(file);
        // At the root the menu is closed and emptied, so the root itself cannot be confirmed; any
        // deeper folder gets the confirm menu back.
        if (isRootDir) {
            mToolBar.getMenu().close();
            mToolBar.getMenu().clear();
        } else {
            setupMenu();
        }
        // listFiles returns null when the folder cannot be listed, which leaves the list empty
        // instead of failing.
        File[] files = file.listFiles(directoryFilter);
        ArrayList<PathEntry> list = new ArrayList<>();
        mLastLevelDir.setVisibility(isRootDir ? View.GONE : View.VISIBLE);
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file1 = files[i];
                list.add(new PathEntry(file1.getName(), file1));
            }
        }
        Collections.sort(list, pathComparator);
        pathAdapter.setData(list);
        // The tag is set last. confirmSelection, getCurrentPathWithSeparator and
        // onLastLevelDirClick all read the current folder from it.
        mPathList.setTag(file);
    }

    private void confirmSelection() {
        String path = getCurrentPathWithSeparator();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_SELECT_PATH", path);
        // The folder is saved in StorageUtils before returning. The same path, with its trailing
        // separator, also goes back as the KEY_SELECT_PATH extra with RESULT_OK.
        StorageUtils.getInstance().setSaveDir(path);


        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @OnClick(R.id.last_level_layout)
    public void onLastLevelDirClick() {
        // The up row is hidden at the root, so this normally climbs only within the root. The
        // parent is pushed onto pathHistory like any other folder.
        if (mPathList.getTag() instanceof File) {
            navigateTo(((File) mPathList.getTag()).getParentFile());
        }
    }

    @Override
    public void onBackPressed() {
        // Pops the current folder, then pops the previous one and redisplays it, and navigateTo
        // pushes it back. For example, history C,B,A (newest first) becomes B,A with B shown. With
        // one entry or none, the activity closes as usual.
        if (pathHistory != null && pathHistory.size() > 1) {
            pathHistory.pop();
            navigateTo(new File(pathHistory.pop()));
        } else {
            super.onBackPressed();
        }
    }

    // Case-insensitive order; on equal letters the lowercase one comes first.
    private Comparator<PathEntry> pathComparator = new Comparator<PathEntry>() {
        // Compares first letters case-insensitively. If they tie, the raw characters decide, and
        // if those also tie it recurses on the rest of both names. When either name is down to one
        // character at a tie, the shorter name sorts first, so "a" comes before "ab".
        public int compareNames(String lhs, String rhs) {
            char c1 = lhs.toLowerCase(Locale.ENGLISH).toCharArray()[0];
            char c2 = rhs.toLowerCase(Locale.ENGLISH).toCharArray()[0];
            if (c2 < c1) {
                return 1;
            } else if (c2 == c1) {
                char c3 = lhs.toCharArray()[0];
                char c4 = rhs.toCharArray()[0];
                if (c4 < c3) {
                    return -1;
                } else if (c4 == c3) {
                    if (lhs.length() == 1 || rhs.length() == 1) {
                        if (lhs.length() < rhs.length()) {
                            return -1;
                        }
                        return 1;
                    }
                    return compareNames(lhs.substring(1), rhs.substring(1));
                }
                return 1;
            }
            return -1;
        }

        @Override
        public int compare(PathEntry lhs, PathEntry rhs) {
            return compareNames(lhs.name, rhs.name);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_save_path);
        ButterKnife.bind(this);
        // Without both paths the activity finishes before the toolbar, adapter or history exist,
        // so nothing below runs.
        boolean success = readPathsFromIntent();
        if (!success) {
            finish();
            return;
        }
        setupToolbar();
        pathAdapter = new PathListAdapter(this);
        mPathList.setAdapter(pathAdapter);
        mPathList.setOnItemClickListener(this);
        // History starts empty, so the first navigateTo makes selectedDir its only entry, and back
        // then closes the page.
        pathHistory = new LinkedList<>();
        navigateTo(selectedDir);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PathEntry item = (PathEntry) pathAdapter.getItem(position);
        navigateTo(item.file);
    }

    private class PathEntry {
        String name;
        File file;

        PathEntry(String name, File file) {
            this.name = name;
            this.file = file;
        }
    }

    private class PathListAdapter extends BaseListAdapter<PathEntry> {

        PathListAdapter(Context context) {
            super(context);

        }

        class ViewHolder {
            TextView label;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled; the ViewHolder kept as the view's tag
            // avoids looking up the label again on reuse.
            if (convertView == null) {
                convertView = SavePathSettingActivity.this.getLayoutInflater()
                        .inflate(R.layout.vw_save_path_item, parent, false);
                holder = new ViewHolder();
                holder.label = convertView.findViewById(R.id.tv_options_save_path);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PathEntry item = (PathEntry) getItem(position);
            holder.label.setText(item.name);
            return convertView;
        }
    }

}
