/*
 * Holds a signed-in user's identity and a list of User_right entries, and answers permission
 * questions from that list. A right counts when its id equals the decimal string of a
 * LevelConstants value, or 9 for printing, and some checks also need its department code to match
 * after trimming. Each check reads AppSettings on every call: the is...Authority checks grant
 * everything outside net mode, and demo mode grants the department-scoped checks and both
 * isDiagnoseAuth forms. setRights must supply a list before getDefaultExamAuthDept runs in net
 * mode.
 */
package com.dallatec.bean.form;

import com.dallatec.db.bean.User_right;
import com.dallatec.util.AppSettings;
import com.dallatec.util.LevelConstants;
import com.dallatec.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserInfo {
	
	private String userID;
	private String userName;
	private String userPassword;
	private String userDep;
	private String userDep_name;
	/**
	 * Null or empty makes existAuthority, isExistDeptRight outside demo mode, and
	 * getMaxResultIndex find no match.
	 */
	private List<User_right> rights;
	
	public UserInfo() {

	}

	public UserInfo(String userID, String userName, String userPassword,
			String userDep, String userDep_name) {
		this.userID = userID;
		this.userName = userName;
		this.userPassword = userPassword;
		this.userDep = userDep;
		this.userDep_name = userDep_name;
	}
	
	/**
	 * user authority mapped to exam status
	 * @return
	 */
	private Map<String,String> AuthorityMap() {
		// Ranks the three diagnosis right ids for isDiagnoseAuth; right 7, for example, ranks 3,
		// and ids not listed have no rank.
		Map<String,String> map = new HashMap<String,String>();
		map.put("19", "2");
		map.put("7", "3");
		map.put("20", "4");
		return map;
	}
	
	/**
	 * exam status to db,mapped to authority
	 * @return
	 */
	private Map<String,String> ExamStatusMap() {
		// Gives the minimum rank isDiagnoseAuth needs for each exam status; a status not listed,
		// such as 1, grants nothing.
		Map<String,String> map = new HashMap<String,String>();
		map.put("2", "1");		
		map.put("6", "2");
		map.put("3", "3");		
		map.put("7", "4");		
		return map;
	}

	

	

	/**
	 *得到权限
	 * @return 1:有所有权限   2:无Order和检查权限
	 */
	public int getAuthority() {
		int ret = 1;
		if(AppSettings.getInstance().isNetMode()) {
			boolean orderFlag = isOrderAuthority();
			boolean examFlag = isExamAuthority();
			// Only a net-mode user lacking both the order and the exam right gets 2; every other
			// case keeps 1.
			if(!orderFlag && !examFlag) {
				ret = 2;
			}
		}
		return ret;
	}

	public String getDefaultExamAuthDept() {
		StringBuffer sb = new StringBuffer("");
		if(AppSettings.getInstance().isNetMode()) {
			// Collects the department code of every exam or order right; a department holding both
			// rights is listed twice, and outside net mode the result is empty.
			for(User_right right:rights) {
				if(right.getRight_id().equals(""+LevelConstants.levelFour) 
						|| right.getRight_id().equals(""+LevelConstants.levelOne)) {
					sb.append(right.getDept_code()).append(",");
				}
			}
		}
		if(sb.length()>0) {
			// Drops the trailing comma, so rights in departments A and B give "A,B".
			sb.deleteCharAt(sb.lastIndexOf(","));
		}
		return sb.toString();
	}

	/***
	 * 变更检查状态 数据库
	 * @param oldExamstatus
	 * @param deptCode
	 * @return
	 */
	public int getDiagnoseStatusToDb(Integer oldExamstatus, String deptCode) {
		// indexed by getMaxResultIndex
		int[] retArr = {6,3,7};
		// Local mode always yields 3, the middle entry; in net mode a best right of levelSeven for
		// deptCode gives index 1 and also 3, while no matching right returns oldExamstatus, which
		// must then be non-null because it is unboxed to int.
		if(AppSettings.getInstance().isLocalMode()) {
			return retArr[1];
		} else {
			int index = getMaxResultIndex(deptCode);
			if (index < 0) {
				return oldExamstatus;
			} else {
				return retArr[index];
			}
		}
	}

	/**
	 * 变更检查状态 文件
	 * @param oldExamstatus
	 * @param deptCode
	 * @return
	 */
	public int getDiagnoseStatusToFile(Integer oldExamstatus, String deptCode) {
		// indexed by getMaxResultIndex
		int[] retArr = {3,4,5};
		// Same selection as getDiagnoseStatusToDb with file codes: levelNineteen gives 3,
		// levelSeven 4, levelTwenty 5, and local mode always 4.
		if(AppSettings.getInstance().isLocalMode()) {
			return retArr[1];
		} else {
			int index = getMaxResultIndex(deptCode);
			if (index < 0) {
				return oldExamstatus;
			} else {
				return retArr[index];
			}
		}
	}

	/**
	 * 得到最大权限的索引
	 * @param deptCode
	 * @return
	 */
	private int getMaxResultIndex(String deptCode) {
		// Returns -1, 0, 1 or 2 for no right, levelNineteen, levelSeven or levelTwenty held for
		// deptCode; a blank deptCode gives -1 at once.
		int result = -1;
		if(StringUtils.isBlank(deptCode)) {
			return result;
		}
		if(rights != null && rights.size()>0) {
			for(int i=0;i<rights.size();i++) {
				User_right right = rights.get(i);
				// Both the given dept and the stored dept code are trimmed.
				if(right.getDept_code() != null && deptCode.trim().equals(right.getDept_code().trim())) {
					// The result guards stop a lower right later in the list from lowering an
					// index already found, and levelTwenty ends the scan because nothing ranks
					// above it.
					if(right.getRight_id().equals(""+LevelConstants.levelNineteen) && result <0) {
						result = 0;
					}
					if(right.getRight_id().equals(""+LevelConstants.levelSeven) && result <1) {
						result = 1;
					}
					if(right.getRight_id().equals(""+LevelConstants.levelTwenty)) {
						result = 2;
						break;
					}
				}
			}
		}
		return result;
	}

	public List<User_right> getRights() {
		return rights;
	}

	public String getUserDep() {
		return userDep;
	}

	public String getUserDep_name() {
		return userDep_name;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	/**
	 * check authority : browse
	 * @return
	 */
	public boolean isBrowseAuthority() {
		boolean result = true;
		if(AppSettings.getInstance().isNetMode()) {
			// Browse needs a levelEight right in any department.
			result = existAuthority(LevelConstants.levelEight);
		}
		return result;
	}
	
	/**
	 * check authority : browse
	 * @return
	 */
	public boolean isBrowseAuthority(String deptCode) {
		boolean result = true;
		if(AppSettings.getInstance().isNetMode()) {
			result = isExistDeptRight(LevelConstants.levelEight,deptCode);
		}
		return result;
	}

	/**
	 * check authority : simple diagnosis,proofread,print
	 * @return
	 */
	public boolean isDiagAuthority() {
		boolean result = true;
		if(AppSettings.getInstance().isNetMode()) {
			// The non-short-circuit | scans the list for all three rights, but the result is only
			// whether any one is held.
			result = existAuthority(LevelConstants.levelNineteen) 
					| existAuthority(LevelConstants.levelSeven) 
					| existAuthority(LevelConstants.levelTwenty);
		}
		return result;
	}
	
	/**
	 * 是否有诊断的权限
	 * @param status
	 * @return true: have 
	 * 		   false: none
	 */
	public boolean isDiagnoseAuth(Integer status) {
		boolean result = false;
		// This check ignores net mode, so it applies in local mode too unless demo mode is on.
		if(AppSettings.getInstance().isDemo()) {
			result = true;
		} else if(status == null) {
			result = false;
		} else {
			try{
				// Statuses 4, 5 and 8 are never diagnosable here.
				if(status == 4 || status == 5 || status == 8) {
					return result;
				}
				String value = ExamStatusMap().get(""+status);
				if(StringUtils.isBlank(value)) {
					return result;
				}
				Integer getValue = Integer.parseInt(value);
				Map<String,String> authMap = AuthorityMap();
				if(rights != null && rights.size()>0) {
					for(int i = 0;i <rights.size();i++) {
						User_right right = rights.get(i);
						String rightValue = authMap.get(right.getRight_id());
						if(!StringUtils.isBlank(rightValue)) {
							int lastValue = Integer.parseInt(authMap.get(right.getRight_id()));
							// Grants when any right's rank is at least the status's required rank:
							// status 6 needs 2, so right 19 (rank 2) or 7 (rank 3) passes, while
							// status 7 needs 4 and only right 20 passes; every listed rank is at
							// least 2, so lastValue > 1 holds for any mapped right.
							if(lastValue > 1 && (lastValue > getValue ||lastValue == getValue)) {
								result = true;
								break;
							}
						}
					}
				}
			}catch(Exception e) {
				// Any exception raised in the checks is printed and reported as false.
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	/**
	 * Same rules as isDiagnoseAuth(Integer), but only rights whose trimmed department code equals
	 * the trimmed deptCode count, and a blank deptCode gives false; there is no lastValue > 1
	 * test, which changes nothing since every listed rank exceeds 1.
	 */
	public boolean isDiagnoseAuth(Integer status,String deptCode) {
		boolean result = false;
		if(AppSettings.getInstance().isDemo()) {
			result = true;
		} else if(status == null) {
			result = false;
		} else {
			try{
				if(StringUtils.isBlank(deptCode)){
					return result;
				}
				if(status == 4 || status == 5 || status == 8) {
					return result;
				}
				String value = ExamStatusMap().get(""+status);
				if(StringUtils.isBlank(value)) {
					return result;
				}
				Integer getValue = Integer.parseInt(value);
				Map<String,String> authMap = AuthorityMap();
				if(rights != null && rights.size()>0) {
					for(int i = 0;i <rights.size();i++) {
						User_right right = rights.get(i);
						if(deptCode.trim().equals(right.getDept_code().trim())){
							String rightValue = authMap.get(right.getRight_id());
							if(!StringUtils.isBlank(rightValue)) {
								int lastValue = Integer.parseInt(authMap.get(right.getRight_id()));
								if(lastValue > getValue ||lastValue == getValue) {
									result = true;
									break;
								}
							}
						}
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * check authority : exam
	 * @return
	 */
	public boolean isExamAuthority() {
		boolean result = true;
		if(AppSettings.getInstance().isNetMode()) {
			result = existAuthority(LevelConstants.levelFour);
		}
		return result;
	}

	/**
	 * check authority : exam
	 * @return
	 */
	public boolean isExamAuthority(String deptCode) {
		boolean result = true;
		if(AppSettings.getInstance().isNetMode()) {
			result = isExistDeptRight(LevelConstants.levelFour,deptCode);
		}
		return result;
	}
	
	/**
	 * check authority
	 * @return
	 */
	public boolean isOrderAuthority() {
		boolean result = true;
		if(AppSettings.getInstance().isNetMode()) {
			result = existAuthority(LevelConstants.levelOne);
		}
		return result;
	}

	/**
	 * 检查权限
	 * @return 有印刷权限：true
	 */
	public boolean isPrintAuthority() {
		boolean result = true;
		if(AppSettings.getInstance().isNetMode()) {
			// Printing checks right id 9 directly rather than a LevelConstants value.
			result = existAuthority(9);
		}
		return result;
	}

	/**
	 * 是否有有可以跳到Order界面的权限
	 * @return
	 */
	public boolean iskipToOrderUI() {
		// Outside net mode both checks grant, so this is then always true.
		return isOrderAuthority() || isExamAuthority();
	}
	
	/**
	 * 是否存在权限
	 * @param right
	 * @return
	 */
	private boolean existAuthority(int right) {
		boolean result = false;
		if(rights != null && rights.size()>0) {
			if(rights != null && rights.size()>0) {
				for(int i=0;i<rights.size();i++) {
					// Ids are trimmed before comparing, and the department is ignored.
					if(rights.get(i).getRight_id().trim().equals(""+right)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 检查某权限的存在性
	 * @param right 权限
	 * @param deptCode　科室
	 * @return
	 */
	private boolean isExistDeptRight(Integer right,String deptCode) {
		boolean result = false;
		// Demo mode grants without looking at the rights; otherwise a blank deptCode, or rights
		// with a blank department, never match.
		if(!AppSettings.getInstance().isDemo()) {
			if(!StringUtils.isBlank(deptCode)){
				if(rights != null && rights.size()>0) {
					for(User_right rt:rights){
						String deptCode_tmp = rt.getDept_code();
						String rightCode_tmp = rt.getRight_id();
						if(!StringUtils.isBlank(deptCode_tmp) &&
								deptCode_tmp.trim().equals(deptCode.trim()) &&
								rightCode_tmp.trim().equals(""+right)) {
							result = true;
							break;
						}
					}
				}
			}
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * set authority
	 * @param rights
	 */
	public void setRights(List<User_right> rights) {
		this.rights = rights;
	}

	public void setUserDep(String userDep) {
		this.userDep = userDep;
	}

	public void setUserDep_name(String userDep_name) {
		this.userDep_name = userDep_name;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	@Override
	public String toString() {
		// isNetMode is read when toString runs, so it shows the current setting rather than one
		// captured with the user.
		return "UserInfo [userID=" + userID + ", userName=" + userName
				+ ", userPassword=" + userPassword + ", userDep=" + userDep
				+ ", userDep_name=" + userDep_name + ", rights=" + rights
				+ ", isNetMode=" + AppSettings.getInstance().isNetMode() + "]";
	}

}
