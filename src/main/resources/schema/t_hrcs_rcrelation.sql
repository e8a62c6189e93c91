-- Relations of warning schemes to the receiver fields they use: fid is the scheme id, fuser the field alias.
CREATE TABLE t_hrcs_rcrelation (
    fid BIGINT NOT NULL,
    fuser VARCHAR(255)
);
