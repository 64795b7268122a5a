#!/bin/sh
# Stand-in: the BMC's network port for the BMC stand-in (ipmi_sim's lan_config_program).
# Called as: lan_config.sh DEVICE get NAME...; prints NAME:value for the MAC, IP and mask.
shift
[ "$1" = get ] || exit 0
shift
for name in "$@"; do
  case "$name" in
    mac_addr) echo "mac_addr:52:54:00:12:34:56" ;;
    ip_addr) echo "ip_addr:127.0.0.1" ;;
    subnet_mask) echo "subnet_mask:255.0.0.0" ;;
  esac
done
exit 0
