#!/usr/bin/env bash
# Portia against one of Robocode's sample robots on the standard 800x600 field.
#   ./battle.sh [opponent] [rounds]           headless; prints the results (default sample.Crazy, 3)
#   WINDOW=1 ./battle.sh [opponent] [rounds]  in Robocode's window (needs a display)
set -euo pipefail
cd "$(dirname "$0")"
opponent=${1:-sample.Crazy}
rounds=${2:-3}
# Builds Portia, copies the sample robots into target/robocode/robots and lists Robocode's jars.
mvn -q -DskipTests package dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
home=target/robocode
mkdir -p "$home/config"
printf '%s\n' "robocode.options.development.path=$PWD/target/classes" robocode.cpu.constant=3000000 \
  > "$home/config/robocode.properties"
printf '%s\n' robocode.battleField.width=800 robocode.battleField.height=600 \
  "robocode.battle.numRounds=$rounds" "robocode.battle.selectedRobots=positive.Portia*,$opponent" \
  > "$home/portia.battle"
cd "$home"
java=(java --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED)
if [ -n "${WINDOW:-}" ]; then
  exec "${java[@]}" --add-opens=java.desktop/sun.awt=ALL-UNNAMED -cp "$(cat ../classpath.txt)" \
    robocode.Robocode -battle ./portia.battle
fi
rm -f results.txt
"${java[@]}" -cp "$(cat ../classpath.txt)" robocode.Robocode -battle ./portia.battle -nodisplay -nosound \
  -results results.txt
# Robocode exits with 0 even when a robot failed to load.
grep -q 'positive.Portia' results.txt || { echo "Portia did not take part" >&2; exit 1; }
cat results.txt
