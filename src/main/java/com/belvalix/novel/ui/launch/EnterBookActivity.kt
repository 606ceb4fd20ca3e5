/*
 * Shows a book-picking screen with two horizontally auto-scrolling rows and sends the user to the
 * main screen once a book is tapped or the enter button is pressed. initWidget gives both lists
 * horizontal layout managers, then initObserver loads the books from the view model and splits
 * them between the rows. Each row's adapter click reports the pick, stores the book id under the
 * current user's key space and calls goToMain. Each row scrolls through a Runnable that reposts
 * itself on its own Handler, and both keep running until onDestroy removes them.
 */
package com.belvalix.novel.ui.launch

import adapter.EnterBookAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvalix.novel.MainActivity
import com.belvalix.novel.MyApplication
import com.belvalix.novel.R
import com.belvalix.novel.entity.NovelInfo
import com.belvalix.novel.ui.NovelBaseActivity
import databinding.ActivityEnterBookBinding
import manager.UserManager
import storage.PreferenceStore
import viewmodel.EnterBookViewModel

class EnterBookActivity :
    NovelBaseActivity<EnterBookViewModel<EnterBookActivity>, ActivityEnterBookBinding>(R.layout.activity_enter_book) {

    /**
     * Separate handlers let each row's loop be started and removed on its own.
     */
    var leftScrollHandler: Handler = Handler()
    var rightScrollHandler: Handler = Handler()

    /**
     * Scrolls the top row 3 px per tick and reposts itself every 40 ms, about 75 px per second, so
     * once started it never stops by itself.
     */
    val leftScrollTask = object : Runnable {
        override fun run() {
            mViewBinding.rvTopBooks.scrollBy(3, 0)
            leftScrollHandler.postDelayed(this, 40)
        }
    }

    /**
     * The bottom row moves 3 px every 60 ms, about 50 px per second, so the two rows drift at
     * different speeds.
     */
    val rightScrollTask = object : Runnable {
        override fun run() {
            mViewBinding.rvBottomBooks.scrollBy(3, 0)
            rightScrollHandler.postDelayed(this, 60)
        }
    }

    override fun initObserver() {
        mViewModel.loadBooks { _, data ->
            val infoList = data.items
            // Only lists of three or more are split; with two or fewer every item goes to the top
            // row, and the bottom row gets no adapter and never scrolls.
            if (infoList.size > 2) {
                // 前一半放第一行，后一半放第二行
                val halfSize = infoList.size / 2
                val infoOneList = ArrayList<NovelInfo>()
                val infoTwoList = ArrayList<NovelInfo>()
                for (i in 0..(halfSize - 1)) {
                    infoOneList.add(infoList[i])
                }
                showFirstRow(infoOneList)
                for (j in halfSize..(infoList.size - 1)) {
                    infoTwoList.add(infoList[j])
                }
                val adapter = EnterBookAdapter(this, infoTwoList)
                mViewBinding.rvBottomBooks.adapter = adapter
                // The handling matches the top row: report the pick's text count, ignoring the
                // callback, then save the book id and leave for the main screen.
                adapter.setOnBookClickListener(object : EnterBookAdapter.OnBookClickListener {
                    override fun onBookClick(bookId: Int, textCount: Int) {
                        MyApplication.getInstance().getBookRepository()
                            .reportBookSelection(textCount) { }
                        // The key is prefixed with the user space, so each user space keeps its
                        // own first book.
                        PreferenceStore.getInstance().putInt(UserManager.getUserSpace() + "first_must_read_bookid", bookId)
                        goToMain()
                    }

                })
                startRightScroll()
            } else showFirstRow(infoList)
        }
    }

    override fun initBundle(bundle: Bundle?) {
    }

    override fun initWidget() {
        mViewBinding.rvTopBooks.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }
        mViewBinding.rvBottomBooks.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }
    }

    override fun initListener() {
        // 点击后直接进入主界面
        mViewBinding.btnEnterMain.setOnClickListener {
            goToMain()
        }
    }

    // 跳转到主界面
    fun goToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing triggers onDestroy, which stops both scroll loops.
        finish()
    }

    fun startLeftScroll() {
        leftScrollHandler.postDelayed(leftScrollTask, 20)
    }

    fun startRightScroll() {
        rightScrollHandler.postDelayed(rightScrollTask, 40)
    }

    fun showFirstRow(infoOneList: List<NovelInfo>) {
        val adapter = EnterBookAdapter(this, infoOneList)
        mViewBinding.rvTopBooks.adapter = adapter
        adapter.setOnBookClickListener(object : EnterBookAdapter.OnBookClickListener {
            override fun onBookClick(bookId: Int, textCount: Int) {
                MyApplication.getInstance().getBookRepository().reportBookSelection(textCount) { }
                PreferenceStore.getInstance().putInt(UserManager.getUserSpace() + "first_must_read_bookid", bookId)
                goToMain()
            }
        })
        startLeftScroll()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without these removals the self-reposting tasks would keep scrolling the views of a
        // destroyed activity.
        leftScrollHandler.removeCallbacks(leftScrollTask)
        rightScrollHandler.removeCallbacks(rightScrollTask)
    }
}
