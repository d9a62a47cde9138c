/*
 * Sends one book to a peer over the same Wi-Fi Direct TCP protocol that P2PReceiveOperation reads.
 * It sends "CHECK" plus the book id and waits for "ok", packs the book into a temporary
 * uncompressed zip, sends "FILESIZE" plus its length, then writes the zip in chunks. Closing the
 * connection in closeUp marks the end of the data for the receiver and also deletes the temporary
 * zip. Progress and the result go to the receiver's listener interface on the UI thread.
 */
package com.bramelia.android.booklist.Helpers;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.AsyncTask;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class P2PSendOperation extends AsyncTask<String, Integer, String> {
    private final Context context;
    private final WifiP2pInfo wifiP2pInfo;
    private final BooklistListItem booklistListItem;
    private final P2PReceiveOperation.P2PServerCheckListener p2PClientCheckListener;
    private Socket connection = null;
    private ServerSocket serverSocket = null;
    private ObjectOutputStream objectOutputStream = null;
    private ObjectInputStream objectInputStream = null;
    private FileInputStream fileInputStream = null;
    private BufferedInputStream bufferedInputStream = null;
    private File bookZip = null;

    public P2PSendOperation(Context context, WifiP2pInfo wifiP2pInfo, BooklistListItem booklistListItem, P2PReceiveOperation.P2PServerCheckListener p2PClientCheckListener) {
        this.context = context;
        this.wifiP2pInfo = wifiP2pInfo;
        this.booklistListItem = booklistListItem;
        this.p2PClientCheckListener = p2PClientCheckListener;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            if (wifiP2pInfo.isGroupOwner) {
                serverSocket = new ServerSocket(6789, 1);
                connection = serverSocket.accept();
            } else {
                connection = new Socket(InetAddress.getByName(wifiP2pInfo.groupOwnerAddress.getHostAddress()), 6789);
            }

            // Output is opened and flushed before input because the ObjectInputStream constructor
            // blocks until it reads the peer's header.
            objectOutputStream = new ObjectOutputStream(connection.getOutputStream());
            objectOutputStream.flush();
            objectInputStream = openStringInputStream(connection.getInputStream());

            //checks for book id
            objectOutputStream.writeObject("CHECK" + booklistListItem.getId());
            objectOutputStream.flush();

            String result = (String) objectInputStream.readObject();
            // Only "ok" continues; "notok" or any other reply ends the send with the same-book
            // message.
            if (result.equalsIgnoreCase("ok")) {
            } else {
                return context.getString(R.string.p2p_samebook_send);
            }

            // The zip path is the book path with "zip" appended, e.g. ".../book" becomes
            // ".../bookzip".
            bookZip = new File(booklistListItem.getFile().getAbsolutePath() + "zip");
            Utils.zipUncompressed(booklistListItem.getFile().getAbsolutePath(), bookZip.getAbsolutePath());
            // This length goes into the "FILESIZE" header, which the receiver parses with
            // Integer.parseInt.
            int fileSize = (int) bookZip.length();
            objectOutputStream.writeObject("FILESIZE" + fileSize);
            objectOutputStream.flush();
            fileInputStream = new FileInputStream(bookZip);
            // The buffer is capped at 8192 bytes: a 3000-byte zip gets a 3000-byte buffer, a
            // 50000-byte zip gets 8192.
            int bufferSize = Math.min(fileInputStream.available(), 8192);
            byte[] bookAsByteArray = new byte[bufferSize];
            int bytesRead;
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            int progress = 0;
            // Sends 0 first so the listener learns the total before any data moves.
            publishProgress(progress, fileSize);
            while (!isCancelled()) {
                bytesRead = bufferedInputStream.read(bookAsByteArray, 0, bufferSize);
                //end of file, exit loop
                if (bytesRead == -1) {
                    break;
                }
                progress += bytesRead;
                publishProgress(progress, fileSize);
                // Raw bytes go through the object stream as block data, and each chunk is flushed
                // so the receiver can read it at once.
                objectOutputStream.write(bookAsByteArray, 0, bytesRead);
                objectOutputStream.flush();
            }
            if (isCancelled()) {
                return context.getString(R.string.p2p_cancel);
            }
            // The finally block then closes the connection, which is what makes the receiver's
            // read return -1.
            return "ok";
        } catch (Exception e) {
            e.printStackTrace();
            return context.getString(R.string.p2p_error);
        } finally {
            closeUp();
        }
    }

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
     * Deletes the temporary zip first, so it is removed after success, failure or cancellation
     * alike.
     */
    private void closeUp() {
        try {
            if (bookZip != null) {
                bookZip.delete();
            }
        } catch (Exception e) {
        }
        try {
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
        } catch (Exception e) {
        }
        try {
            if (fileInputStream != null) {
                fileInputStream.close();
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
     * Closing the sockets breaks a blocking accept or write that cancel(true) alone would not end.
     */
    public void stop() {
        cancel(true);
        closeUp();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        p2PClientCheckListener.onProgressUpdate(values[0], values[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result.equalsIgnoreCase("ok")) {
            p2PClientCheckListener.onSuccess();
        } else {
            p2PClientCheckListener.onFail(result);
        }
    }
}
