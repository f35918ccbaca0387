/*
 * Records and edits reports attached either to a poll as a whole or to one of its votes, all held
 * in the shared Store. Each public route fixes a poll id and a target id, then hands both to add,
 * save or list. The target id is null for the poll itself, or the vote's id once target has
 * confirmed that the vote belongs to the poll. Reports are matched to a route by both ids, so a
 * vote report is never listed or editable through the poll-level routes.
 */
package org.chorem.pollen.rest.api.v1;

import java.time.Instant;
import java.util.List;
import java.util.Objects;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.NotFoundException;

import org.chorem.pollen.rest.api.Poll;
import org.chorem.pollen.rest.api.Report;
import org.chorem.pollen.rest.api.Store;
import org.chorem.pollen.rest.api.Vote;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * Reports on a poll, on a vote, and all reports.
 */
public class ReportApi {
    public Report addReport(Poll poll, Report report) {
        // A null target marks a report on the poll itself.
        return add(poll.id, null, report);
    }

    public Report addReport(Poll poll, Vote vote, Report report) {
        return add(poll.id, target(poll, vote), report);
    }

    /** Reports the poll the body names. */
    public Report addReport(Report report) {
        if (report == null || report.pollId == null) {
            throw new BadRequestException("A report needs a pollId");
        }
        // Store.find resolves the poll from the body's pollId. add then rewrites pollId from that
        // poll and sets targetId to null, whatever the body carried.
        return addReport(Store.find(Poll.class, report.pollId), report);
    }

    public Report saveReport(Poll poll, Report report, Report edit) {
        return save(poll.id, null, report, edit);
    }

    public Report saveReport(Poll poll, Vote vote, Report report, Report edit) {
        return save(poll.id, target(poll, vote), report, edit);
    }

    public Report saveReport(Report report, Report edit) {
        // Uses the report's own poll and target ids, so the membership check in save passes for
        // any stored report.
        return save(report.pollId, report.targetId, report, edit);
    }

    public List<Report> getReports(Poll poll) {
        return list(poll.id, null);
    }

    public List<Report> getReports(Poll poll, Vote vote) {
        return list(poll.id, target(poll, vote));
    }

    /** Every report of every kind. */
    public List<Report> getReports() {
        return Store.all(Report.class).toList();
    }

    /** The vote's id, when the vote belongs to the poll; else 404. */
    private static String target(Poll poll, Vote vote) {
        // The vote and the poll are resolved separately, so a vote from another poll is refused
        // here with 404.
        if (!poll.id.equals(vote.pollId)) {
            throw new NotFoundException("Vote " + vote.id + " is not in poll " + poll.id);
        }
        return vote.id;
    }

    /** Keeps a new report on the poll, or on the poll's vote or comment of id targetId. */
    static Report add(String pollId, String targetId, Report report) {
        check(report);
        // These server-set fields overwrite anything the client sent: both ids, handled set to
        // false, and the creation instant as ISO-8601 UTC text from Instant.toString.
        report.pollId = pollId;
        report.targetId = targetId;
        report.handled = false;
        report.created = Instant.now().toString();
        return Store.add(report);
    }

    /** Sets the reason and handled flag of a report on that poll and target; else 404. */
    static Report save(String pollId, String targetId, Report report, Report edit) {
        // Both ids must match, so a vote report sent through the poll-level route, whose target is
        // null, gives 404.
        if (!list(pollId, targetId).contains(report)) {
            throw new NotFoundException("Report " + report.id + " is not there");
        }
        // The edit must also carry a non-blank reason. Only reason and handled are copied; pollId,
        // targetId and created stay as they were.
        check(edit);
        report.reason = edit.reason;
        report.handled = edit.handled;
        return report;
    }

    static List<Report> list(String pollId, String targetId) {
        // Objects.equals lets a null targetId match only reports that have no target, while a vote
        // id matches only that vote's reports.
        return Store.all(Report.class).filter(report -> report.pollId.equals(pollId) && Objects.equals(report.targetId, targetId)).toList();
    }

    private static void check(Report report) {
        // A null body and a null or whitespace-only reason both give 400.
        if (report == null || PollenUserApi.blank(report.reason)) {
            throw new BadRequestException("A report needs a reason");
        }
    }

    /**
     * Each class casts r to this API and the entries of a, in parameter order, to the parameter
     * types before calling the method its class name starts with.
     */
    public interface quarkusrestinvoker {
        class addReport_dd2f2677cff1819ce28bf5ee685475e789b1c065 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((ReportApi) r).addReport((Poll) a[0], (Report) a[1]);
            }
        }

        class addReport_a1a1b494a08c8420a4f7d558673807c028572343 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((ReportApi) r).addReport((Poll) a[0], (Vote) a[1], (Report) a[2]);
            }
        }

        class addReport_24c063719212d514aa06f676d3e90526fdea2f0a implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((ReportApi) r).addReport((Report) a[0]);
            }
        }

        class saveReport_dcab3283abb676c6b879149d92dd65f67adb8263 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((ReportApi) r).saveReport((Poll) a[0], (Report) a[1], (Report) a[2]);
            }
        }

        class saveReport_7c9baf131f6fa9d23f325cd4ea174774fc7b4228 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((ReportApi) r).saveReport((Poll) a[0], (Vote) a[1], (Report) a[2], (Report) a[3]);
            }
        }

        class saveReport_38242bb9f2ef5390e16e7d1603170856d58639b1 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((ReportApi) r).saveReport((Report) a[0], (Report) a[1]);
            }
        }

        class getReports_8e74bc9709d4a06269f1c2f3865d95fa006b2bbc implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((ReportApi) r).getReports((Poll) a[0]);
            }
        }

        class getReports_5581d5e15a76a77cde19046af9618b65c33d4082 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((ReportApi) r).getReports((Poll) a[0], (Vote) a[1]);
            }
        }

        class getReports_f239d40bc2181db639e3421d7d4779c1f4515b3b implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((ReportApi) r).getReports();
            }
        }
    }
}
