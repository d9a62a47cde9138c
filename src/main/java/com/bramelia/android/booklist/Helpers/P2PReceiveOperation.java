/*
 * Receives one book from a peer over a Wi-Fi Direct TCP link on port 6789, listening as group
 * owner or connecting otherwise, and follows P2PSendOperation's protocol step by step. It reads a
 * "CHECK"-prefixed book id, answers "ok" or "notok", reads a "FILESIZE"-prefixed length, then
 * streams raw bytes into the item's file until the sender closes. After the sockets are closed it
 * unzips the file in place and stores the download status. Progress and the final result reach
 * P2PServerCheckListener on the UI thread; stop() cancels and closes every resource so blocking
 * socket calls end.
 */
package com.bramelia.android.booklist.Helpers;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.AsyncTask;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class P2PReceiveOperation extends AsyncTask<String, Integer, String> {
    private final Context context;
    private final WifiP2pInfo wifiP2pInfo;
    private final User user;
    private final BooklistListItem booklistListItem;
    private final P2PServerCheckListener p2PServerCheckListener;
    private ServerSocket serverSocket = null;
    private Socket connection = null;
    private ObjectOutputStream objectOutputStream = null;
    private ObjectInputStream objectInputStream = null;
    private BufferedInputStream bufferedInputStream = null;
    private FileOutputStream bookFileOutputStream = null;
    /**
     * Set only after the transfer phase ends without error or cancellation, just before unpacking,
     * so it can be true even if unzipping then fails.
     */
    private boolean finishedDownloading = false;

    public P2PReceiveOperation(Context context, WifiP2pInfo wifiP2pInfo, User user, BooklistListItem booklistListItem, P2PServerCheckListener p2PServerCheckListener) {
        this.context = context;
        this.wifiP2pInfo = wifiP2pInfo;
        this.user = user;
        this.p2PServerCheckListener = p2PServerCheckListener;
        this.booklistListItem = booklistListItem;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            if (wifiP2pInfo.isGroupOwner) {
                // Backlog of 1 queues a single pending peer; accept blocks until the sender
                // connects.
                serverSocket = new ServerSocket(6789, 1);
                connection = serverSocket.accept();
            } else {
                connection = new Socket(InetAddress.getByName(wifiP2pInfo.groupOwnerAddress.getHostAddress()), 6789);
            }
            // The output stream is created and flushed before the input stream because the
            // ObjectInputStream constructor blocks until it reads the peer's stream header; if
            // both sides opened input first, each would wait forever.
            objectOutputStream = new ObjectOutputStream(connection.getOutputStream());
            objectOutputStream.flush();
            objectInputStream = openStringInputStream(connection.getInputStream());

            String book_id = (String) objectInputStream.readObject();
            // The sender prefixes the id with the marker, e.g. "CHECK123" becomes "123"; any
            // message without it is treated as a protocol error.
            if (book_id.contains("CHECK")) {
                book_id = book_id.replace("CHECK", "");
            } else {
                return context.getString(R.string.p2p_error);
            }

            // Case-insensitive match against the expected book; "notok" makes the sender stop with
            // its own same-book message.
            if (book_id.equalsIgnoreCase(booklistListItem.getId())) {
                objectOutputStream.writeObject("ok");
                objectOutputStream.flush();
            } else {
                objectOutputStream.writeObject("notok");
                objectOutputStream.flush();
                return context.getString(R.string.p2p_samebook_receive);
            }
            // E.g. "FILESIZE48213" gives 48213; a malformed number throws and is reported as
            // p2p_error by the outer catch.
            String fileSizeInString = (String) objectInputStream.readObject();
            fileSizeInString = fileSizeInString.replace("FILESIZE", "");
            int fileSize = Integer.parseInt(fileSizeInString);
            // mkdirs creates any missing parent folders, then the target itself is removed whether
            // it was a folder or a file, so the stream below can create a fresh plain file;
            // deletion failures are only logged.
            booklistListItem.getFile().mkdirs();
            try {
                Utils.deleteDirectory(booklistListItem.getFile());
                booklistListItem.getFile().delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int bufferSize = 8192;
            byte[] bookAsByteArray = new byte[bufferSize];
            // The bytes the sender wrote with write() on its ObjectOutputStream come back as block
            // data through the object stream, so they are read through it rather than the raw
            // socket stream.
            bufferedInputStream = new BufferedInputStream(objectInputStream, bufferSize);
            int bytes = 0;
            long progress = 0;
            bookFileOutputStream = new FileOutputStream(booklistListItem.getFile());
            // Each pass writes the chunk read on the previous pass, so the first pass writes zero
            // bytes; the loop ends on end of stream, cancellation or a closed socket.
            while (!isCancelled() && !connection.isClosed()) {
                if (bytes == -1) { //download finished
                    bookFileOutputStream.flush();
                    publishProgress(fileSize, fileSize);
                    break;
                }
                bookFileOutputStream.write(bookAsByteArray, 0, bytes);
                bytes = bufferedInputStream.read(bookAsByteArray, 0, bufferSize);
                progress += bytes;
                // Reports bytes received so far against the announced total.
                publishProgress((int) ((progress * fileSize) / fileSize), fileSize);
            }
            if (isCancelled()) {
                return context.getString(R.string.p2p_cancel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return context.getString(R.string.p2p_error);
        } finally {
            // Closes all streams and sockets before the unzip below, and also on every return from
            // the try block.
            closeUp();
        }
        // the received book arrives zipped, unpack it in place
        try {
            finishedDownloading = true;
            // Unpacks into a sibling path ending in "temp", removes the received zip, then renames
            // the result to the item's path so the unpacked content replaces the archive.
            File fileResult = Utils.unzip(booklistListItem.getFile().getAbsolutePath(), booklistListItem.getFile().getAbsolutePath() + "temp");
            booklistListItem.getFile().delete();
            fileResult.renameTo(booklistListItem.getFile());
            BookDownloadService.storeStatus(context, 2, user.id, booklistListItem.getId());
            return "ok";
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to the generic error text when the exception carries no message.
            return e.getMessage() != null ? e.getMessage() : context.getString(R.string.p2p_error);
        }
    }

    /**
     * Accepts only String class descriptors; any other class or any proxy class throws
     * InvalidClassException, which doInBackground's catch turns into p2p_error.
     */
    private static ObjectInputStream openStringInputStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class");
            }
        };
    }

    /**
     * Each close has its own try so one failure does not skip the rest; null checks cover failures
     * before a resource was opened.
     */
    private void closeUp() {
        try {
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
        } catch (Exception e) {
        }
        try {
            if (bookFileOutputStream != null) {
                bookFileOutputStream.close();
            }
        } catch (Exception e) {
        }
        try {
            if (objectOutputStream != null) {
                objectOutputStream.close();
            }
        } catch (Exception e) {
        }
        try {
            if (objectInputStream != null) {
                objectInputStream.close();
            }
        } catch (Exception e) {
        }
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {
        }
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * cancel(true) alone does not end a blocking accept or read, so closing the sockets here makes
     * those calls throw and the background task exit.
     */
    public void stop() {
        cancel(true);
        closeUp();
    }

    /**
     * @return true if finished downloading the book
     */
    public boolean isFinishedDownload() {
        return finishedDownloading;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is bytes received, values[1] the expected total.
        p2PServerCheckListener.onProgressUpdate(values[0], values[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        // Only the literal "ok" from doInBackground counts as success; any other string is passed
        // to onFail as the message to show.
        if (result.equalsIgnoreCase("ok")) {
            p2PServerCheckListener.onSuccess();
        } else {
            p2PServerCheckListener.onFail(result);
        }
    }

    public interface P2PServerCheckListener {
        void onSuccess();

        void onFail(String msg);

        void onProgressUpdate(int progress, int max);
    }
}
