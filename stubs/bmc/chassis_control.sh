#!/bin/sh
# Stand-in: the host's power switch for the BMC stand-in (ipmi_sim's chassis_control program).
# Called as: chassis_control.sh STATE_FILE get power | set power 1|0 | set reset 1
# The power state (0 or 1) lives in STATE_FILE; a reset leaves the power on.
state=$1
shift
[ -f "$state" ] || echo 1 > "$state"
case "$1 $2" in
  "get power") echo "power:$(cat "$state")" ;;
  "set power") echo "$3" > "$state" ;;
  "set reset") echo 1 > "$state" ;;
esac
exit 0
