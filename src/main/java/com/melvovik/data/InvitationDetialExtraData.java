/*
 * Pairs one InvitationDetialMaster with a list of InvitationDetialInvitee entries as Serializable
 * state; the two fields are set separately, so either may be null while the other is filled.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class InvitationDetialExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	List<InvitationDetialInvitee> invitee;
	InvitationDetialMaster master;

	public List<InvitationDetialInvitee> getInvitee() {
		return invitee;
	}

	public void setInvitee(List<InvitationDetialInvitee> invitee) {
		this.invitee = invitee;
	}

	public InvitationDetialMaster getMaster() {
		return master;
	}

	public void setMaster(InvitationDetialMaster master) {
		this.master = master;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
