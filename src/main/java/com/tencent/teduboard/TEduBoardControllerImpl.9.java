package com.tencent.teduboard;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import com.tencent.teduboard.cache.IMChannel;
import com.tencent.teduboard.report.BoardLogger;
import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Board events from the web view reach this controller through JSCallback and are delivered on its
 * handlers.
 */
public class TEduBoardControllerImpl implements IMChannel.IMChannelListener {

    /**
     * Every JavaScript event except snapshots is posted here.
     */
    Handler mMainHandler;
    /**
     * In this class, only snapshot events are posted here.
     */
    Handler mWorkHandler;

    // Receives the JavaScript events of the board web view and dispatches them to the controller
    static class JSCallback {
        /**
         * Held weakly so this callback does not keep the controller reachable. Every reader must
         * check for a cleared reference and then do nothing.
         */
        protected WeakReference<TEduBoardControllerImpl> mBoardRef;


        @JavascriptInterface
        public void on_can_undo(boolean can) {
            // The reference is read before posting only to reach the handler. If the controller is
            // already gone, the event is dropped and nothing is logged.
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                // JavaScript interface methods are not called on the main thread, so each event is
                // posted to the main handler and reaches the listener on that handler's thread.
                // Posts to one handler run in the order they were made.
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBUndoStatusChanged(can);
                        // Logged after notifying, so a listener that throws skips this log entry.
                        // The same order holds for every handler that logs after the call.
                        BoardLogger.warn("TEduBoard", "onTEBUndoStatusChanged",
                                String.format("onTEBUndoStatusChanged( %b )", can));
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_can_redo(boolean can) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBRedoStatusChanged(can);
                        BoardLogger.warn("TEduBoard", "onTEBRedoStatusChanged",
                                String.format("onTEBRedoStatusChanged( %b )", can));
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_teb_text_element_warning(String code, String message) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBTextElementWarning(code, message);
                        BoardLogger.warn("TEduBoard", "onTEBTextElementWarning", "code: " + code + " message: " + message);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_image_element_status_changed(int code, String current_borad_id, String url, String current_img_url){
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBImageElementStatusChanged(code, current_borad_id, url, current_img_url);
                        BoardLogger.warn("TEduBoard", "onTEBImageElementStatusChanged", "status: " + code +
                                " currentBoardId: " + current_borad_id +
                                " imgUrl: " + url +
                                " currentImgUrl: " + current_img_url);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_add_board(String[] boardIds, String currentFile) {
            // A null array is reported and dropped, so the listener never receives a null list
            // here. An empty array still passes and gives an empty list.
            if (boardIds != null) {
                TEduBoardControllerImpl adapter = mBoardRef.get();
                if (adapter != null) {
                    adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                        @Override
                        public void onRun(TEduBoardControllerImpl adapter) {
                            // Arrays.asList wraps the array instead of copying it and gives a
                            // fixed-size list. Adding or removing through it throws
                            // UnsupportedOperationException.
                            adapter.notifyCallback_onTEBAddBoard(Arrays.asList(boardIds), currentFile);
                            BoardLogger.warn("TEduBoard", "onTEBAddBoard", String.format("onTEBAddBoard( %s ,%s )",
                                    Arrays.toString(boardIds), currentFile));
                        }
                    });
                }
            } else {
                // Reported with code 0; the null element-id case reports -1 instead.
                BoardLogger.reportError("TEduBoard", "onTEBAddBoard", "on_add_board: boardIds = null file:" + currentFile, 0, "");
            }
        }

        @JavascriptInterface
        public void on_delete_board(String[] boardIds, String currentFile) {
            // Same null handling as adding boards: a null array is reported with code 0 and never
            // reaches the listener.
            if (boardIds != null) {

                TEduBoardControllerImpl adapter = mBoardRef.get();
                if (adapter != null) {
                    adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                        @Override
                        public void onRun(TEduBoardControllerImpl adapter) {
                            adapter.notifyCallback_onTEBDeleteBoard(Arrays.asList(boardIds), currentFile);
                            BoardLogger.warn("TEduBoard", "onTEBDeleteBoard",
                                    String.format("onTEBDeleteBoard( %s ,%s )", Arrays.toString(boardIds), currentFile));
                        }
                    });
                }
            } else {
                BoardLogger.reportError("TEduBoard", "onTEBDeleteBoard", "on_delete_board: boardIds = null file:" + currentFile, 0, "");
            }
        }

        @JavascriptInterface
        public void on_rect_selected() {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBRectSelected();
                        BoardLogger.warn("TEduBoard", "onTEBRectSelected", "");
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_switch_board(String boardId, String boardFile, String userData) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        // A board switch from JavaScript reaches the listener as a goto-board
                        // event, with all three strings unchanged.
                        adapter.notifyCallback_onTEBGotoBoard(boardId, boardFile, userData);
                        BoardLogger.warn("TEduBoard", "onTEBGotoBoard",
                                String.format("onTEBGotoBoard( %s ,%s, %s)", boardId, boardFile, userData));
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_add_transcode_file(String fileId) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBAddTranscodeFile(fileId);
                        BoardLogger.warn("TEduBoard", "onTEBAddTranscodeFile",
                                "currentFile:" + fileId);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_delete_file(String fileId) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBDeleteFile(fileId);
                        BoardLogger.warn("TEduBoard", "onTEBDeleteFile",
                                "currentFile:" + fileId);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_add_images_file(String fileId) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBAddImagesFile(fileId);
                        BoardLogger.warn("TEduBoard", "onTEBAddImagesFile",
                                "fileId:" + fileId);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_switch_file(String currentFile) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBSwitchFile(currentFile);
                        BoardLogger.warn("TEduBoard", "onTEBSwitchFile",
                                "currentFile:" + currentFile);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_img_status_changed(int code, String currentBorad, String url) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        // The listener takes board and url first and the code last, which is the
                        // reverse of the JavaScript argument order.
                        adapter.notifyCallback_onTEBImageStatusChanged(currentBorad, url, code);
                        BoardLogger.warn("TEduBoard", "onTEBImageStatusChanged",
                                String.format("onTEBImageStatusChanged ( %d, %s, %s)",
                                        code, currentBorad, url));
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_setbackgroundimage(String boardId, String url, String address) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        // The board id only goes into the log; the listener gets url and address.
                        adapter.notifyCallback_onTEBSetBackgroundImage(url, address);
                        BoardLogger.warn("TEduBoard", "onTEBSetBackgroundImage",
                                String.format("onTEBSetBackgroundImage ( %s, %s, %s)",
                                        boardId, url, address));
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_addimageelement(String boardId, String url, String address) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        // As with the background image, the board id only goes into the log.
                        adapter.notifyCallback_onTEBAddImageElement(url, address);
                        BoardLogger.warn("TEduBoard", "onTEBAddImageElement",
                                String.format("onTEBAddImageElement ( %s, %s, %s)",
                                        boardId, url, address));
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_add_element(String fid, int index, String address) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        // The log labels index as the type and address as the user data.
                        adapter.notifyCallback_onTEBAddElement(fid, index, address);
                        BoardLogger.warn("TEduBoard", "onTEBAddElement",
                                "id: " + fid + " type: " + index + " userData: " + address);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_delete_element(String[] ids) {
            // A null id array is reported with code -1 and never reaches the listener.
            if (ids != null) {
                TEduBoardControllerImpl adapter = mBoardRef.get();
                if (adapter != null) {
                    adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                        @Override
                        public void onRun(TEduBoardControllerImpl adapter) {
                            // Logged before notifying, so this entry is written even if the
                            // listener throws. In most other handlers the log follows the listener
                            // call.
                            BoardLogger.warn("TEduBoard", "on_delete_element",
                                    String.format("on_delete_element( %s )", Arrays.asList(ids).toString()));
                            adapter.notifyCallback_onTEBDeleteElement(Arrays.asList(ids));
                        }
                    });
                }
            } else {
                BoardLogger.reportError("TEduBoard", "on_delete_element", "on_delete_element: ids = null", -1, "");
            }
        }

        @JavascriptInterface
        public void on_selected_element(String[] results) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        // The results are joined with no separator for the log. For example,
                        // {"a1", "b2"} is logged as "a1b2".
                        String res = "";
                        for(int i = 0; i < results.length; ++i) {
                            res += results[i];
                        }
                        BoardLogger.warn("TEduBoard", "on_selected_element",
                                "results :" + res);
                        // The listener receives the original array, not the joined string.
                        adapter.notifyCallback_onTEBSelectedElement(results);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_math_graph_event(int code, String fid, String elementId, String message) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        // Logged before notifying, like element deletion.
                        BoardLogger.warn("TEduBoard", "on_math_graph_event",
                                "code: " + code + " boardId: " + fid +
                                        " graphId: " + elementId +
                                        " message: " + message);
                        adapter.notifyCallback_onTEBMathGraphEvent(code, fid, elementId, message);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_zoom_drag_status(String fid, int scale, int offsetx, int offsety) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                            BoardLogger.warn("TEduBoard", "on_zoom_drag_status",
                                    "fid: " + fid + " scale: " + scale +
                                            " xOffset: " + offsetx +
                                            " yOffset: " + offsety);
                        adapter.notifyCallback_onTEBZoomDragStatus(fid, scale, offsetx, offsety);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_H5BackgroundStatusChanged(int status, String url, String currentBoardId) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        // Status moves from first to last place, and the board id moves to the
                        // front, when passed to the listener.
                        adapter.notifyCallback_onTEBBackgroundH5StatusChanged(currentBoardId, url, status);
                        BoardLogger.warn("TEduBoard", "onTEBBackgroundH5StatusChanged",
                                String.format("onTEBBackgroundH5StatusChanged ( %d, %s, %s)",
                                        status, url, currentBoardId));
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_file_upload_progress(String fid, String fileName, int totals, int loaded, int percent, float speed) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        BoardLogger.error("TEduBoard", "onTEBFileUploadProgress",
                                "onTEBFileUploadProgress:" + fileName + "|" + totals + "|" + loaded + "|" + speed);
                        // The listener gets the file name, sizes, percent and speed; fid is not
                        // passed on.
                        adapter.notifyCallback_onTEBFileUploadProgress(fileName, totals, loaded, percent, speed);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_file_upload_status(String fid, int status, int statusCode, String error, String boardId, String fileName, String originURL, String[] slicesURL) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        // Of the upload values, only originURL, status, statusCode and error reach
                        // the listener; fid appears only in the log.
                        adapter.notifyCallback_onTEBFileUploadStatus(originURL, status, statusCode, error);
                        BoardLogger.warn("TEduBoard", "onTEBFileUploadStatus",
                                String.format("onTEBFileUploadStatus ( %s, %d, %d)",
                                        fid, status, statusCode));
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_board_goto_step(int step, int total) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBGotoStep(step, total);
                        BoardLogger.warn("TEduBoard", "onTEBGotoStep",
                                String.format("onTEBGotoStep (%d, %d)", step, total));
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_board_refresh() {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBRefresh();
                        BoardLogger.warn("TEduBoard", "onTEBRefresh",
                                "");
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_transcode_progress(String progress) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBTransCodeProgress(progress);
                        BoardLogger.error("TEduBoard", "onTEBTransCodeProgress",
                                "progress:" + progress);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_video_status_changed(String videoStatus) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBVideoStatusChanged(videoStatus);
                        BoardLogger.warn("TEduBoard", "onTEBVideoStatusChanged",
                                "data:" + videoStatus);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_audio_status_changed(String audioStatus) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBAudioStatusChanged(audioStatus);
                        BoardLogger.warn("TEduBoard", "onTEBAudioStatusChanged",
                                "data:" + audioStatus);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_h5file_status_changed(String h5fileStatus) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBH5FileStatusChanged(h5fileStatus);
                        BoardLogger.warn("TEduBoard", "onTEBH5FileStatusChanged",
                                "data:" + h5fileStatus);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_board_element_locked_changed(String[] ids, boolean locked) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if (adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    public void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBBoardElementLockedChanged(Arrays.asList(ids), locked);
                        BoardLogger.warn("TEduBoard", "onTEBBoardElementLockedChanged",
                                String.format("onTEBBoardElementLockedChanged(%s, %b)", Arrays.toString(ids), locked));
                    }
                });
            }
        }

        // Snapshot data is handled on the work thread, not the main thread
        @JavascriptInterface
        public void on_board_snapshot(String snapshotData) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if(adapter != null) {
                // Snapshots go to a different handler than every other event, so their order
                // relative to main-handler events is not kept. A snapshot may reach the listener
                // before an event that JavaScript sent earlier.
                adapter.mWorkHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBSnapshot(snapshotData);
                        BoardLogger.warn("TEduBoard", "onTEBSnapshot",
                                "data:" + snapshotData);
                    }
                });
            }
        }

        @JavascriptInterface
        public void on_ppt_status_changed(int status, String fid, String message) {
            TEduBoardControllerImpl adapter = mBoardRef.get();
            if(adapter != null) {
                adapter.mMainHandler.post(new MyJSRunnalbe(mBoardRef) {
                    @Override
                    void onRun(TEduBoardControllerImpl adapter) {
                        adapter.notifyCallback_onTEBH5PPTStatusChanged(status, fid, message);
                        BoardLogger.warn("TEduBoard", "onTEBH5PPTStatusChanged",
                                String.format("onTEBH5PPTStatusChanged( %d, %s, %s)",
                                        status, fid, message));
                    }
                });
            }
        }
    }

    // Runs only while the controller has not been collected
    abstract static class MyJSRunnalbe implements Runnable {
        /**
         * This is the same reference object held by the creating callback, so a cleared controller
         * is seen by both.
         */
        protected WeakReference<TEduBoardControllerImpl> mBoardRef;

        MyJSRunnalbe(WeakReference<TEduBoardControllerImpl> boardRef) {
            mBoardRef = boardRef;
        }

        @Override
        public void run() {
            // The controller can be collected after the post and before this runs, so the weak
            // reference is read again here. If it has been cleared, the event is dropped without a
            // log entry.
            TEduBoardControllerImpl boardController = mBoardRef.get();
            if (boardController != null) {
                onRun(boardController);
            }
        }

        /**
         * Called only with a non-null controller, on the thread of the handler the runnable was
         * posted to.
         */
        abstract void onRun(TEduBoardControllerImpl boardController);
    }
}
