/*
 * Decides whether a stored usage record satisfies a rule picked for this device, and can first
 * count the current call into that record. checkAndRecordQuota reads four session-preference
 * values: two counters, a stored date string and a JSON rule list. It parses the list into
 * QuotaRecord entries and selects the first one whose suffix equals the last character of the
 * device identifier. It then measures the day gap from the stored date to today and, on request,
 * updates and commits the counters before handing them to matchesRule. Every missing value, failed
 * lookup or thrown exception ends in false.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Checks the stored day and count values against the rule that the
 * device's code suffix selects from a stored JSON list.
 */
public class DailyQuotaChecker {

    /**
     * Public key string decoded once when the class is loaded.
     */
    public static final String storageKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * Returns whether the stored counters meet the selected rule; when review is true it first
     * records one more use before evaluating, otherwise it evaluates the stored counters
     * unchanged. Calls to it read and write shared session preferences, so two calls that overlap
     * can both read the same counters before either commits.
     */
    public static boolean checkAndRecordQuota(boolean review) {
        // All four values below come from this one preference store, and the counter updates
        // further down are written back to it.
        SharedPrefs sharedPreferences = SharedPrefs.getSessionPrefs(AppHelper.getApplication());


        String x = StringDecoder.decode(
                new byte[]{
                },
                new byte[]{}
        );
        // The default of -1 marks this counter as never stored; the check below treats it as
        // missing data.
        int length = sharedPreferences.getInt(x,
                -1);

        String x1 = StringDecoder.decode(
                new byte[]{
                },
                new byte[]{}
        );
        // Same -1 sentinel as the previous counter; this value is the per-period count that is
        // incremented or reset to 1 when review is true.
        int integer = sharedPreferences.getInt(x1,
                -1);

        String x2 = StringDecoder.decode(
                new byte[]{
                },
                new byte[]{}
        );
        // An empty default means no date has been recorded yet; the day gap below is measured from
        // this string.
        String lastDate = sharedPreferences.getString(x2,
                "");

        String x3 = StringDecoder.decode(
                new byte[]{
                },
                new byte[]{}
        );
        // JSON text for a list of QuotaRecord entries, each holding a suffix and the two mode
        // values that matchesRule expects.
        String modeFile = sharedPreferences.getString(x3,
                "");

        String x4 = StringDecoder.decode(
                new byte[]{
                },
                new byte[]{}
        );
        String date = StringDecoder.decode(
                new byte[]{
                },
                new byte[]{

                }
        )
                + length + StringDecoder.decode(
                new byte[]{

                },
                new byte[]{

                }
        ) + integer
                + StringDecoder.decode(
                new byte[]{

                },
                new byte[]{

                }
        ) + lastDate;

        String s = StringDecoder.decode(
                new byte[]{
                },
                new byte[]{

                }
        ) + modeFile;

        // Any single missing value stops the check with false before anything is parsed or
        // written, so a partly initialised store never changes the counters.
        if (TextUtils.isEmpty(lastDate) || length == -1 || integer == -1 || TextUtils.isEmpty(modeFile)) {
            String s1 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            String s2 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            return false;
        }

        try {
            // A malformed list throws here and is caught by the handler at the end, which also
            // returns false.
            List<QuotaRecord> quotas = JSON.parseArray(modeFile, QuotaRecord.class);

            if (null == quotas) {
                String s5 = StringDecoder.decode(
                        new byte[]{

                        },
                        new byte[]{

                        }
                );
                String s6 = StringDecoder.decode(
                        new byte[]{

                        },
                        new byte[]{

                        }
                );
                return false;
            }

            String code = DeviceInfoCollector.getIdentifier(AppHelper.getApplication());

            // An empty identifier is rejected here, and this check is what makes the one-character
            // substring below safe.
            if (TextUtils.isEmpty(code)) {
                String s3 = StringDecoder.decode(
                        new byte[]{

                        },
                        new byte[]{

                        }
                );
                String s4 = StringDecoder.decode(
                        new byte[]{

                        },
                        new byte[]{

                        }
                );
                return false;
            }

            Integer modeFirst = null;
            Integer modeSecond = null;
            // Takes only the last character, so an identifier ending in "7" selects the record
            // whose suffix is "7".
            String suffix = code.substring(code.length() - 1);

            // Scanning stops at the first match because of the break, so if two records share a
            // suffix only the earlier one is used; a record with a null suffix never matches.
            for (QuotaRecord q : quotas) {
                if (suffix.equals(q.suffix)) {
                    modeFirst = q.modeFirst;
                    modeSecond = q.modeSecond;

                    String s5 = StringDecoder.decode(
                            new byte[]{

                            },
                            new byte[]{

                            }
                    );
                    String s6 = StringDecoder.decode(
                            new byte[]{

                            },
                            new byte[]{

                            }
                    ) + q.suffix
                            + StringDecoder.decode(
                            new byte[]{

                            },
                            new byte[]{

                            }
                    ) + modeFirst
                            + StringDecoder.decode(
                            new byte[]{

                            },
                            new byte[]{

                            }
                    ) + modeSecond;

                    break;
                }
            }

            // Reached with nulls when no record matched or the matching record left a mode unset;
            // returning here also keeps the unboxing in the matchesRule call from failing.
            if (modeFirst == null || modeSecond == null) {
                return false;
            }

            Date now = new Date();
            String todayString = DateUtils2.toDateString(now);
            // The gap is counted from the stored date to today, both as date strings produced by
            // DateUtils2.
            int days = DateUtils2.daysBetweenStrings(todayString, lastDate);

            String s7 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            String s8 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            )
                    + todayString
                    + StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            )
                    + lastDate
                    + StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            )
                    + days;

            // -1 is the failure value from the day calculation, so the stored date could not be
            // used and the counters are left untouched.
            if (days == -1) {
                String s5 = StringDecoder.decode(
                        new byte[]{

                        },
                        new byte[]{

                        }
                );
                String s6 = StringDecoder.decode(
                        new byte[]{

                        },
                        new byte[]{

                        }
                );
                return false;
            }

            if (review) {
                // Adds one to the gap, so a gap of 0 is counted as 1 and a gap of 2 as 3 before it
                // is compared with the stored counter.
                ++days;

                // A matching gap means the same period is continuing, so only the count grows:
                // stored length 3, count 2 and a gap of 2 give days 3, which matches, and the
                // count becomes 3.
                if (length == days) {
                    ++integer;
                } else {
                    // A different gap starts a new period: the new gap is stored in place of the
                    // old one, and the count restarts at 1 for this call.
                    length = days;
                    sharedPreferences.putInt(StringDecoder.decode(
                            new byte[]{

                            },
                            new byte[]{

                            }
                    ), length);
                    integer = 1;
                }

                // The count is written on both branches, while the first counter is written only
                // when it changed; the commit below saves both together.
                sharedPreferences.putInt(StringDecoder.decode(
                        new byte[]{

                        },
                        new byte[]{

                        }
                ), integer);
                // commit
                sharedPreferences.commit2();

                String s5 = StringDecoder.decode(
                        new byte[]{

                        },
                        new byte[]{

                        }
                );
                String s6 = StringDecoder.decode(
                        new byte[]{

                        },
                        new byte[]{

                        }
                )
                        + integer
                        + StringDecoder.decode(
                        new byte[]{

                        },
                        new byte[]{

                        }
                )
                        + length;
            }

            // Uses the counters just written when review is true, or the stored ones otherwise.
            boolean res = matchesRule(modeFirst, modeSecond, length, integer);
            String s5 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            String s6 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            ) + res;
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Each mode picks a test for one counter: for modeFirst against totalDays, 0 means greater
     * than 1, 1 means exactly 1 and 2 means any value; modeSecond does the same against
     * totalTimes. A pair of modes passes only if both tests pass, so modes 1 and 0 with days 1 and
     * times 3 return true, while the same modes with days 2 return false. Any mode outside 0 to 2
     * returns false.
     */
    public static boolean matchesRule(int modeFirst, int modeSecond, int totalDays, int totalTimes) {
        if (modeFirst == 0 && modeSecond == 0) {
            String s5 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            String s6 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            // Both counters must exceed 1.
            return totalDays > 1 && totalTimes > 1;
        } else if (modeFirst == 0 && modeSecond == 1) {
            String s5 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            String s6 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            // More than one day, but exactly one use.
            return totalDays > 1 && totalTimes == 1;
        } else if (modeFirst == 0 && modeSecond == 2) {
            String s5 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            String s6 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            // Only the day counter is tested, so any count passes once totalDays is above 1.
            return totalDays > 1;
        } else if (modeFirst == 1 && modeSecond == 0) {
            String s5 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            String s6 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            // Exactly one day with more than one use.
            return totalDays == 1 && totalTimes > 1;
        } else if (modeFirst == 1 && modeSecond == 1) {
            String s5 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            String s6 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            // Both counters must be exactly 1, which after a recorded first use of a new period is
            // the state the update above produces.
            return totalDays == 1 && totalTimes == 1;
        } else if (modeFirst == 1 && modeSecond == 2) {
            String s5 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            String s6 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            // Only the day counter is tested and it must equal 1.
            return totalDays == 1;
        } else if (modeFirst == 2 && modeSecond == 0) {
            String s5 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            String s6 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            // The day counter is ignored; more than one use is enough.
            return totalTimes > 1;
        } else if (modeFirst == 2 && modeSecond == 1) {
            String s5 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            String s6 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            // The day counter is ignored; exactly one use is required.
            return totalTimes == 1;
        } else if (modeFirst == 2 && modeSecond == 2) {
            String s5 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            String s6 = StringDecoder.decode(
                    new byte[]{

                    },
                    new byte[]{

                    }
            );
            // Both modes 2 mean neither counter is tested, so this pair always passes.
            return true;
        } else {
            // Any other pair, including negative or larger mode values from the JSON list, fails.
            return false;
        }
    }
}
