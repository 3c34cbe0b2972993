/*
 * Serializable read-only holder that pairs a hospital and department (id and name) with that
 * department's list of shifts, exposed only through getters.
 */
package com.talvetor.guahao.doctor;

import com.talvetor.guahao.server.entity.ShiftTable;

import java.io.Serializable;
import java.util.List;

public class DoctorSchedules implements Serializable {
	private static final long serialVersionUID = -8345400246979568109L;

	private String hospitalId;

	private String deptName;

	private String deptId;

	private List<ShiftTable> shiftTables;

	public String getHospitalId() {
		return hospitalId;
	}

	public String getDeptName() {
		return deptName;
	}


	public List<ShiftTable> getShiftTables() {
		return shiftTables;
	}

	public String getDeptId() {
		return deptId;
	}

}
