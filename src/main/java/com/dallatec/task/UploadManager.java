/*
 * Moves exam record files between the device and a server through the b_2 client, then records
 * each outcome in the local repositories. A caller runs connect, then login, then uploadPending or
 * downloadItems. Both transfer methods call finish when they end, and finish sets aborted, which
 * nothing clears, so later transfer loops on the same instance do nothing. FileTransferListener
 * callbacks toggle updateStatus and feed reportProgress. The working mode read from AppSettings
 * decides whether remote directories are prepared and how finished uploads are stored.
 */
package com.dallatec.task;

import a.a.b.b_2;
import a.a.b.m;
import a.a.b.n;
import a.a.b.o;

import android.content.Context;

import com.dallatec.Activity.AEcgActivity;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.bean.form.Order_form;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.ecg110.protocol.codes.UploadState;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.FtpConnectException;
import com.dallatec.netexception.FtpDownloadException;
import com.dallatec.netexception.FtpLoginException;
import com.dallatec.netexception.FtpUploadException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.NetOrderDeletedException;
import com.dallatec.netexception.NetRecordExaminedException;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.service.ExamDao;
import com.dallatec.service.OrderDao;
import com.dallatec.service.PatientDao;
import com.dallatec.service.SystemService;
import com.dallatec.util.AppSettings;
import com.dallatec.util.FileUtils;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class UploadManager {
	private ProgressListener listener;
	private LoginInfo loginInfo = null;
	private long transferredBytes = 0;
	private b_2 client = null;
	private List<Exam_item_info> uploadedItems = new ArrayList<Exam_item_info>();
	private List<Exam_item_info> downloadedItems = new ArrayList<Exam_item_info>();
	/**
	 * Only the list and single-item constructors set this; otherwise it stays null and
	 * uploadPending transfers nothing.
	 */
	private List<Exam_item_info> pendingItems = null;
	private List<Exam_item_info> reserveItems = null;
	private List<Exam_item_info> selectedItems = null;
	/**
	 * FileTransferListener reads aborted directly. Once abort sets cancelled, completeUpload does
	 * not run for any item.
	 */
	boolean connected = false;
	boolean aborted = false;
	boolean loggedIn = false;
	boolean cancelled = false;
	/**
	 * Uploads add per-file progress and complete items only while this is true. Downloads update
	 * the database only while it is true.
	 */
	private boolean updateStatus = false;
	/**
	 * 20 * 1024 = 20480 bytes. The same value sizes the socket buffers and is passed to the
	 * client.
	 */
	private int bufferSize = 20 * 1024;
	/**
	 * initClient overwrites this. 700 skips remote directory preparation and cleans up locally;
	 * 701 prepares directories and submits through the repositories.
	 */
	private int mode = 700;
	private long totalLength = 0;

    private String lastDirectory = null;
    private int uploadType = 2;
    private int operationType = 1;
    private Context context;
    ExamDao examDao;
    OrderDao orderDao;
    SystemService reportDao;
    PatientDao patientDao;
    
	public UploadManager(){
	    loginInfo = AppSettings.getInstance().getFtpConfig();
	    initClient();
	}
	
	public UploadManager(Context c){
	    loginInfo = AppSettings.getInstance().getFtpConfig();
	    examDao = RepositoryFactory.createQueryRepository(c);
	    orderDao = RepositoryFactory.createOrderRepository(c);
        reportDao = RepositoryFactory.createSystemService(c);
        patientDao = RepositoryFactory.createPatientRepository(c);
	    this.context = c;
	    initClient();
	}
	
	public UploadManager(Context c,List<Exam_item_info> items){
	    loginInfo = AppSettings.getInstance().getFtpConfig();
	    examDao = RepositoryFactory.createQueryRepository(c);
	    orderDao = RepositoryFactory.createOrderRepository(c);
        reportDao = RepositoryFactory.createSystemService(c);
        patientDao = RepositoryFactory.createPatientRepository(c);
	    this.context = c;
        this.pendingItems = items;
        // The total is fixed from the files present at construction.
        totalLength = computeTotalLength();
	    initClient();
    }
	
	public UploadManager(Context c,Exam_item_info item){
	    loginInfo = AppSettings.getInstance().getFtpConfig();
	    examDao = RepositoryFactory.createQueryRepository(c);
	    orderDao = RepositoryFactory.createOrderRepository(c);
        reportDao = RepositoryFactory.createSystemService(c);
        patientDao = RepositoryFactory.createPatientRepository(c);
	    this.context = c;
        pendingItems = new ArrayList<Exam_item_info>();
        pendingItems.add(item);
        totalLength = computeTotalLength();
        NoOpSink.ignore("----totalLength----->"+totalLength);
	    initClient();
    }
	
	/**
	 * For operationType 2 only, copies the item's results, statuses, dates and paths onto the
	 * Exam_master of the order with the item's exam id. It marks that exam UPLOADED and saves it
	 * with the order's patient. A missing order makes order.getExam_master() throw, which
	 * downloadItems turns into FtpDownloadException.
	 */
	private void updateExamMaster(Exam_item_info item) throws Exception{
        switch (operationType) {
            case 2:
                Order_form order = orderDao.findOrderByNo(item.getExam_id());
                Exam_master exam = order.getExam_master();
                exam.setDiag_result(item.getDiag_result());
                exam.setMeasure_info(item.getMeasure_info());
                exam.setChange_status(item.getConsultation_status());
                exam.setFile_path(item.getFile_path());
                exam.setConsultation_status(item.getConsultation_status());
                exam.setUpload_status(UploadState.UPLOADED.getLabel());
                exam.setExam_date_time(item.getExam_date_time());
                exam.setReport_date_time(item.getReport_date_time());
                exam.setPath(item.getPath());
                Patient_info ptn = order.getPatient_info();
                examDao.saveExam(exam, ptn);
                break;
            default:
                break;
        }
    }
	
    private void completeUpload(Exam_item_info item,List<File> fs) throws NetConnectException, DatabaseException, 
    	NetOrderDeletedException, NetRecordExaminedException, SocketFailException, InterruptedException, ExecutionException, TimeoutException{
    	// Mode 700 cleans up local files and saves the item when "delete after upload" is set,
    	// otherwise marks it uploaded; mode 701 submits through the repositories.
    	switch (mode) {
        case 700:
        	if(AppSettings.getInstance().isConnectDelete()){
        		// With an AEcgActivity context during analysis, files whose names end in "dat" are
        		// kept and the rest are deleted. Every other case deletes the whole group.
        		if(this.context instanceof AEcgActivity ){
        			if(!AppSettings.getInstance().isInAnalyse())
        				FileUtils.deleteFileGroup(fs);
        			else{
        				for (int j = 0; j < fs.size(); j++) {
        					if(!fs.get(j).getName().endsWith("dat"))
        						fs.get(j).delete();
        				}
        			}
        		}else
        			FileUtils.deleteFileGroup(fs);
        		examDao.deleteItem(item);
        	}else{
        		// The value array lines up with the field array: upload_status receives the
        		// UPLOADED label, followed by the exam id.
        		Object[] group = new Object[]{UploadState.UPLOADED.getLabel(),item.getExam_id()};
        		examDao.updateFields(new String[]{"upload_status"}, group);
        	}
            break;
        	//根据当前上传类型来更新相关信息
        case 701:
            if (uploadType == 2) {
                Exam_master m = examDao.findExam(item.getExam_id());
                Patient_info p = patientDao.findPatient(item.getPatient_id());
                // If the exam or the patient is not found, nothing is submitted, yet uploadPending
                // still records the item as uploaded.
                if (m != null && p != null) {
                	m.setUpload_status(UploadState.UPLOADED.getLabel());
                	try {
                		examDao.submitExam(m, p);
                		reportDao.uploadItem(item);
                        // 更新检查项目的上传状态
                        examDao.deleteItem(item);
                	}catch (Exception e) {
                		// A NetRecordExaminedException is only printed, skipping deleteItem, and
                		// the item still counts as uploaded. Any other exception reaches
                		// uploadPending as FtpUploadException.
                		if (e instanceof NetRecordExaminedException) {
                			e.printStackTrace();
                		}else
                			throw e;
                	}
                }
            }
            else{
                examDao.submitItem(item);
            }
            break;
        default:
            break;
    	}
    }
    
	/**
	 * Ensures the remote parent directory of path exists, then passes it to client.a and stores it
	 * in lastDirectory. Example with separator /: x/y/r.dat gives lastPath x/y. If client.c("x/y")
	 * returns null, the n[] from client.c("x") is searched for an entry whose a() equals "y", and
	 * client.b("x/y") runs only when none matches. Exceptions during these checks are printed and
	 * lead to creation. path must contain File.separator.
	 */
	private void prepareDirectory(String path,Exam_item_info item,int recordIndex) throws m, o, IOException{
		if (StringUtils.isBlank(path)||mode==700) {
			return;
		}
		//判断当前路经是否存在，如果已经存在就不创建了
		String lastPath = path.substring(0, path.lastIndexOf(File.separator));
		n[] ps = null;
		if (uploadType == 2) {
			try {
				ps = client.c(lastPath);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		    boolean isCreate = false;
		    if(ps==null){
		         try {
                    String parentPath = lastPath.substring(0, lastPath.lastIndexOf(File.separator));
                    String usefulName = lastPath.substring(lastPath.lastIndexOf(File.separator)+1);
                    n[] fs = client.c(parentPath);
		            if(fs!=null){
		                int k = 0 ;
        		        for(;k<fs.length;k++){
        		            if (usefulName.equals(fs[k].a())) {
        		                isCreate = true;
        		                break;
                            }
        		        }
		            }else
		                isCreate = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
		    }else  isCreate = true;
			//判断是否拥有该文件
			if (!isCreate)// 不存在相关文件夹则创建文件夹
				client.b(lastPath);
		}
		client.a(lastPath);
		lastDirectory = lastPath.trim();
	}
	
    /**
     * Pairs the item's path with the same path whose text from the last dot is replaced by .xml;
     * for example d/r.dat gives d/r.xml.
     */
    private String[] buildRemotePaths(Exam_item_info m) {
        String []paths = new String[2];
        String path = m.getPath();
        paths[0] = path;
        paths[1] = path.substring(0, path.lastIndexOf("."))+".xml";
        return paths;
    }

    /**
     * Builds the local paths in the same order as the remote ones. The base name (r from d/r.dat)
     * is placed in a directory derived from the exam date, and the second entry swaps the
     * extension for .xml.
     */
    private String[] buildLocalPaths(Exam_item_info m) {
        String []paths = new String[2];
        String path = m.getPath();
        String remoteDatFilePath = path.substring(path.lastIndexOf(File.separator)+1, path.lastIndexOf("."));
        String myDate = FileUtils.getDateDirPath(m.getExam_date_time());
        String localDatFilePath = FileUtils.getDataFilePath(context, myDate, remoteDatFilePath);
        paths[0] = localDatFilePath;
        paths[1] = localDatFilePath.substring(0, localDatFilePath.lastIndexOf("."))+".xml";
        return paths;
    }
	
	/**
	 * Runs last in every constructor, so mode reflects the current settings.
	 */
	private void initClient(){
		client = new b_2();
		client.a(new TunedSocket(bufferSize));
        client.a( bufferSize);
        mode = AppSettings.getInstance().getWorkingMode();
	}
	
	public void setUploadType(int uploadType){
        this.uploadType = uploadType;
    }
	
	/**
	 * Reports the running total, not the delta: callbacks of 4096 and 1000 produce
	 * onProgress(4096), then onProgress(5096). The client lock serializes updates.
	 */
	public void reportProgress(long size) {

		synchronized (client) {

			transferredBytes += size;
			if (listener != null) {
				listener.onProgress(transferredBytes);
			}
		}

	}
	
	public void setSelectedItems(List<Exam_item_info> selectedItems) {
		this.selectedItems = selectedItems;
	}
	
	public void setUpdateStatus(boolean updateStatus) {
		this.updateStatus = updateStatus;
	}
	
	/**
	 * Either returns true or throws. A login is tried only when loginInfo is set and client.c() is
	 * true, and it succeeds only if client.b() is true after the credentials are sent. An
	 * exception also calls finish, which sets aborted.
	 */
	public boolean login() throws FtpLoginException {
		boolean success = false;
		NoOpSink.ignore("-------isLogin----------");
		synchronized (client) {
			if (loginInfo != null && client.c()) {
				try {
					client.a( loginInfo.getUser(),
							loginInfo.getPassword());
					if (client.b()) {
						success = true;
						loggedIn = true;
					}

				} catch (final Exception e) {
					e.printStackTrace();
					finish();

				}
			}
		}
		if (!success) {
			throw new FtpLoginException();
		}
		return success;
	}

	/**
	 * Before each record file, client.c(), client.b() and aborted are checked. The file's
	 * directory is then prepared, and it is sent with a new FileTransferListener. Every exception
	 * is rethrown as FtpUploadException, and finish always runs. The method returns true even when
	 * aborted ends the loop early.
	 */
	public boolean uploadPending(ProgressListener listener)
			throws FtpUploadException {
		this.listener = listener;
		transferredBytes = 0;
		int i = 0;
		try {

			while (pendingItems != null && !aborted && i < pendingItems.size()) {
				Exam_item_info pendingItem = pendingItems.get(i++);
				List<File> fs = FileUtils.listRecordFiles(pendingItem.getFile_path());
				int len = fs.size();
				for (int j = 0; j < len; j++) {
					if(!client.c())
						throw new FtpUploadException();
					if (!client.b())
						throw new FtpUploadException();
					if (aborted)
						throw new FtpUploadException();
					File f = fs.get(j);
					prepareDirectory(pendingItem.getPath(),pendingItem,j);
					client.a(f, new FileTransferListener(this));
					// The +1 per file matches the extra 1 that computeTotalLength counts per file.
					// completeUpload runs once per item, after its last file.
					if (updateStatus) {
						if (j+1 == len&&!cancelled) {
							completeUpload(pendingItem,fs);
							pendingItem.setUpload_status(UploadState.UPLOADED.getLabel());
							uploadedItems.add(pendingItem);
						}
						reportProgress(1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpUploadException();
		} finally {

			finish();
		}
		return true;
	}

	/**
	 * Holds the client lock for the whole run and fetches each item's data file, then its .xml
	 * file. It returns true or throws FtpDownloadException; a null list also throws, from
	 * items.size().
	 */
	public boolean downloadItems(List<Exam_item_info> items, ProgressListener listener)
			throws FtpDownloadException {
		this.listener = listener;
		transferredBytes = 0;
		int i = 0;
		synchronized (client) {
			boolean success;
			try {
				while (items != null && !aborted && i < items.size()) {
					if(!client.c())
						throw new FtpDownloadException();
					if (!client.b())
						throw new FtpDownloadException();
					if (aborted)
						throw new FtpDownloadException();
					Exam_item_info pendingItem = items.get(i++);
		
					String[] remote = buildRemotePaths(pendingItem);
					String[] local = buildLocalPaths(pendingItem);
					int j = 0;
					while (!aborted && j < remote.length) {
		
						client.a(remote[j], new File(local[j]), new FileTransferListener(this));
						 //传输成功后更新本地数据库的状态
						if(j == remote.length -1 && updateStatus){
						    pendingItem.setFile_path(local[0]);
						    updateExamMaster(pendingItem);
						    downloadedItems.add(pendingItem);
						}
						j++;
					}
				}
				// downloadedItems is never cleared, so this compares every item this instance has
				// recorded with the current list. An item that finished while updateStatus was
				// false makes the call fail.
				success = (downloadedItems.size() == items.size())?true:false;
			} catch (Exception e) {
				e.printStackTrace();
				throw new FtpDownloadException();
			} finally {
				finish();
			}
			if(!success)
			    throw new FtpDownloadException();
			return success;
		}
	}

	/**
	 * Returns false without trying when loginInfo is null. If client.c() is already true,
	 * client.a(true) runs before connecting. The method returns true only if client.c() holds
	 * afterwards, and any exception becomes FtpConnectException.
	 */
	public boolean connect() throws FtpConnectException {

		boolean success = true;
		NoOpSink.ignore("--------connected-------");
		synchronized (client) {
			if (loginInfo == null)
				return false;
			try {
				if(client.c())
					client.a(true);
				client.a().a(10);
				client.a(
						loginInfo.getServerName(),
						loginInfo.getPort());
				if (client.c()) {
					connected = true;
					return success;
				}
			} catch (Exception e) {
				throw new FtpConnectException();
			}
		}
		return false;
	}

	public boolean downloadSelected(ProgressListener listener)
			throws FtpDownloadException {
		return downloadItems(selectedItems, listener);
	}
	
	public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
	
	/**
	 * Sets aborted first, so running loops stop at their next check. It returns true after
	 * client.a(true) when client.c() is true; otherwise it calls client.f() and returns false, as
	 * it also does on any exception.
	 */
	public boolean finish() {

		boolean success = true;
		aborted = true;

		try {
			if (client.c())
				client.a(true);
			else {
				success = false;
				client.f();
			}

		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}

		return success;
	}

	/**
	 * cancelled is set even without a login. aborted and client.b(true) happen only after a
	 * successful login, and only then is true returned.
	 */
	public boolean abort() {
		boolean success = true;
		cancelled = true;
		if (loggedIn) {
			try {
				aborted = true;
				client.b(true);

				System.out.println("--------abortTransfer-------");
				return success;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return false;
	}

	public List<Exam_item_info> getUploadedItems() {
		return uploadedItems;
	}
	
	public List<Exam_item_info> getDownloadedItems() {
        return downloadedItems;
    }
	
	/**
	 * Sums each record file's length plus one across all pending items. For example, files of 1000
	 * and 500 bytes give 1001 + 501 = 1502. pendingItems must not be null.
	 */
	public long computeTotalLength(){
	    long totalLength = 0;
	    for(int i = 0 ;i< pendingItems.size();i++){
	        List<File> fs = FileUtils.listRecordFiles(pendingItems.get(i).getFile_path());
            for(int j = 0 ; j < fs.size();j++){
                //每个文件额外计 1，对应上传时每个文件完成后进度加 1
                totalLength+=fs.get(j).length()+1;
            }
	    }
	    return totalLength;
	}
	
	public long getTotalLength(){
	    return totalLength;
	}
	
}
